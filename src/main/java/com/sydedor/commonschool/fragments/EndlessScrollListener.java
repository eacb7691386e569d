/*
 * Scroll listener that reports the scroll direction through optional hooks. It calls onLoadMore
 * whenever a downward scroll leaves the last item visible.
 */
package com.sydedor.commonschool.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表滑到最后一项时加载更多<p>
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy < 0) {
            onScrolledUp();
        } else if (dy > 0) {
            onScrolledDown();
            // With 20 items, a last visible position of 19 triggers loading; this repeats on every
            // downward scroll event at the end, so onLoadMore must guard against repeats.
            if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                onLoadMore();
            }
        }
    }

    public abstract void onLoadMore();

    public void onScrolledUp() {
    }

    public void onScrolledDown() {
    }
}
