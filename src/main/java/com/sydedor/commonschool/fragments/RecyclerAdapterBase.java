/*
 * Adds one hook to the standard adapter: bindViews receives the whole content view, so the adapter
 * can wire views outside the list.
 */
package com.sydedor.commonschool.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerFragment 的列表适配器：创建后绑定内容视图里的其他 View
 */
public abstract class RecyclerAdapterBase<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract void bindViews(View contentView);
}
