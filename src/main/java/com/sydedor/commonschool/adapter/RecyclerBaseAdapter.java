/*
 * Base adapter with an optional footer that the subclass controls through hasFooter, checked on
 * every count and type lookup. The footer shows a fixed layout and is never bound.
 */
package com.sydedor.commonschool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydedor.commonschool.bnup.R;

/**
 * RecyclerView 适配器基类：内容项之后可以带一个“加载中”的底部项<p>
 */
public abstract class RecyclerBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Integer.MIN_VALUE so the footer type cannot clash with the content view types.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    public abstract boolean hasFooter();

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getContentItemCount();

    public abstract int getContentItemViewType(int position);

    @Override
    public int getItemCount() {
        return getContentItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFooter() && position == getContentItemCount()) {
            return TYPE_FOOTER;
        }
        return getContentItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_base_footer, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the footer
            // view.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is found by position rather than holder class, since its holder has no class
        // of its own; for that position nothing is bound.
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindContentViewHolder(holder, position);
        }
    }
}
