/*
 * Pull-to-refresh reloads page "1" in replace mode (type 0), so MessageListCallback discards the
 * current rows and resets paging.
 */
package com.sydedor.commonschool.message;

import android.support.v4.widget.SwipeRefreshLayout;

class MessageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final SystemMessageFragment fragment;

  MessageRefreshListener(SystemMessageFragment systemMessageFragment) {
    this.fragment = systemMessageFragment;
  }

  @Override
  public void onRefresh() {
    fragment.loadMessages(0, "1");
  }
}
