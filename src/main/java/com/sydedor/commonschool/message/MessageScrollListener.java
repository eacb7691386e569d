/*
 * Loads the next page when the base endless-scroll listener calls onLoadMore, as long as pages
 * remain.
 */
package com.sydedor.commonschool.message;

import android.support.v7.widget.LinearLayoutManager;

import com.sydedor.commonschool.fragments.EndlessScrollListener;

class MessageScrollListener extends EndlessScrollListener {
  final SystemMessageFragment fragment;

  MessageScrollListener(SystemMessageFragment systemMessageFragment, LinearLayoutManager layoutManager) {
    super(layoutManager);
    fragment = systemMessageFragment;
  }

  @Override
  public void onLoadMore() {
    if (fragment.currentPage + 1 <= fragment.pageCount) {
      fragment.adapter.setFooterVisible(true);
      fragment.adapter.setLoading(true);
      fragment.adapter.notifyDataSetChanged();
      // The loading flag blocks duplicate requests while one is pending. Example: with currentPage
      // 2 and pageCount 3, page "3" is requested; at currentPage 3 nothing is sent.
      if (!fragment.loading) {
        fragment.loading = true;
        fragment.loadMessages(1, "" + (1 + fragment.currentPage));
      }
    }
  }
}
