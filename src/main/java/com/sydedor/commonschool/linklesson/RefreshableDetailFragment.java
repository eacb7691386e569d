/*
 * Abstract base for refreshable detail fragments; each subclass hands out its SwipeRefreshLayout,
 * so callers holding only the base type can reach and toggle refreshing.
 */
package com.sydedor.commonschool.linklesson;

import android.support.v4.widget.SwipeRefreshLayout;

import com.sydedor.commonschool.fragments.BaseFragment;

/**
 * 可下拉刷新的详情页；AppBarOffsetListener 只在顶栏完全展开时允许下拉刷新<p>
 */
public abstract class RefreshableDetailFragment extends BaseFragment {

    public abstract SwipeRefreshLayout getRefreshLayout();
}
