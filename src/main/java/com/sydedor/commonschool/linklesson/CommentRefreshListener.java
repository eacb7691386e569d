/*
 * Pull-to-refresh handler for the comment list: each swipe asks the fragment to reload its
 * comments with mode 0 and the string "0".
 */
package com.sydedor.commonschool.linklesson;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 评论下拉刷新监听动作
 */
class CommentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CommentListFragment fragment;

    CommentRefreshListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // 0 = 刷新
        fragment.loadComments(0, "0");
    }
}
