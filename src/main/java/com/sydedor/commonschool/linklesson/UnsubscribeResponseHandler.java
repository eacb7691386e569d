/*
 * Completes an unsubscribe request from ChannelFragment.unsubscribe. On success it shows a toast
 * and reloads the whole channel list through loadChannels, so the row's new state comes from the
 * server rather than from a local change. Failure and error only show a failure toast and log,
 * leaving the list as it was.
 */
package com.sydedor.commonschool.linklesson;

import android.widget.Toast;

import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

class UnsubscribeResponseHandler extends JsonResponseHandler {
    final ChannelFragment fragment;

    UnsubscribeResponseHandler(ChannelFragment channelFragment) {
        this.fragment = channelFragment;
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String rawResponse, String jsonString) {
        // Uses the context stored in onAttach rather than getActivity().
        Toast.makeText(this.fragment.context, "已取消关注", Toast.LENGTH_SHORT).show();
        this.fragment.loadChannels();
        LogUtil.info("FragmentChannel", "SubscriptionClick" + rawResponse);
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String rawResponse, Throwable exception) {
        Toast.makeText(this.fragment.context, "取消关注失败", Toast.LENGTH_SHORT).show();
        LogUtil.info("FragmentChannel", "SubscriptionClick" + rawResponse);
    }

    @Override
    public void onError(int statusCode, Header[] headers, String rawResponse) {
        Toast.makeText(this.fragment.context, "取消关注失败", Toast.LENGTH_SHORT).show();
        LogUtil.info("FragmentChannel", "SubscriptionClick" + rawResponse);
    }
}
