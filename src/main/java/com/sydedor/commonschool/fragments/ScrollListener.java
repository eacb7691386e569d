/*
 * Receives CustomSwipeRefreshLayout's new and old scroll positions on each scroll change.
 */
package com.sydedor.commonschool.fragments;

public interface ScrollListener {
    public void onScrollChanged(int l, int t, int oldl, int oldt);
}
