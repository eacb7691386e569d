/*
 * Applies one page of the message-list reply to the fragment. A loadType of 0 replaces the list
 * (first load or pull-to-refresh) and 1 appends the next page. Both update currentPage and
 * pageCount, which MessageScrollListener uses to decide whether another page exists. The failure
 * and error paths undo the loading UI and clear the loading flag, so a later scroll can retry.
 */
package com.sydedor.commonschool.message;

import android.view.View;

import com.sydedor.commonschool.model.MessageList;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

class MessageListCallback extends JsonResponseHandler {
  final SystemMessageFragment fragment;
  final int loadType;

  MessageListCallback(SystemMessageFragment systemMessageFragment, int i) {
    fragment = systemMessageFragment;
    loadType = i;
  }

  @Override
  public void onDataFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
    LogUtil.log(SystemMessageFragment.TAG, "get_sys_message->onFailure->" + responseBody);
    // The empty view appears only if nothing has been loaded yet, so a failed next-page request
    // keeps the existing rows visible.
    if (fragment.messages == null || fragment.messages.size() == 0) {
      fragment.noDataView.setVisibility(View.VISIBLE);
    } else {
      fragment.noDataView.setVisibility(View.GONE);
    }

    fragment.swipeContainer.setRefreshing(false);
    fragment.adapter.setFooterVisible(false);
    fragment.loading = false;
    fragment.adapter.notifyDataSetChanged();
  }

  @Override
  public void onDataSuccess(int statusCode, Header[] headers, String responseBody, String data) {
    LogUtil.log(SystemMessageFragment.TAG, "get_sys_message->onSuccess->" + responseBody);
    MessageList list = fromJson(responseBody, MessageList.class);
    fragment.currentPage = list.getData().getPage();
    fragment.pageCount = list.getData().getPageCount();
    if (loadType == 0) {
      fragment.messages.clear();
      fragment.swipeContainer.setRefreshing(false);
      // The fragment now holds the list object from the reply. setMessages below hands that same
      // object to the adapter, so the two share it.
      fragment.messages = list.getData().getData();
    } else if (loadType == 1) {
      fragment.messages.addAll(list.getData().getData());
      fragment.adapter.setFooterVisible(false);
      // Clearing the flag lets MessageScrollListener request the following page.
      fragment.loading = false;
    }
    if (fragment.messages == null || fragment.messages.size() == 0) {
      fragment.noDataView.setVisibility(View.VISIBLE);
    } else {
      fragment.noDataView.setVisibility(View.GONE);
    }
    fragment.adapter.setMessages(fragment.messages);
    fragment.adapter.notifyDataSetChanged();
  }

  @Override
  public void onError(int statusCode, Header[] headers, String responseBody) {
    LogUtil.log(SystemMessageFragment.TAG, "get_sys_message->onError->" + responseBody);
    if (fragment.messages == null || fragment.messages.size() == 0) {
      fragment.noDataView.setVisibility(View.VISIBLE);
    } else {
      fragment.noDataView.setVisibility(View.GONE);
    }
    fragment.swipeContainer.setRefreshing(false);
    fragment.adapter.setFooterVisible(false);
    fragment.loading = false;
    fragment.adapter.notifyDataSetChanged();
  }
}
