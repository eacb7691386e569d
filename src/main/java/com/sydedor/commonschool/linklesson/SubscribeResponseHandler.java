/*
 * Completes a subscribe request started by ChannelFragment.subscribe, using the row label, button
 * and DiscoveryItem captured when the request was sent. On success it keeps the label shown,
 * toggles the item's isSubscribed flag and sets MyCoursesFragment.needsRefresh. Failure and error
 * both bring the subscribe button back and show a failure toast.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedor.commonschool.model.DiscoveryItem;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.PreferenceUtil;
import cz.msebera.android.httpclient.Header;

class SubscribeResponseHandler extends JsonResponseHandler {
    final ChannelFragment fragment;
    final TextView statusView;
    final Button actionButton;
    final DiscoveryItem item;

    SubscribeResponseHandler(ChannelFragment channelFragment, TextView textView, Button button, DiscoveryItem discoveryItem) {
        this.fragment = channelFragment;
        this.statusView = textView;
        this.actionButton = button;
        this.item = discoveryItem;
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String rawResponse, String jsonString) {
        // "first_subscribe" defaults to true, so only the first successful subscribe shows the longer
        // hint. The flag is then stored as false.
        if (PreferenceUtil.getBoolean(this.fragment.getActivity(), "first_subscribe", true)) {
            PreferenceUtil.putBoolean(this.fragment.getActivity(), "first_subscribe", false);
            Toast.makeText(this.fragment.getActivity(), "关注成功，可在“我的关注”中查看", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.fragment.getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
        }
        this.statusView.setVisibility(View.VISIBLE);
        this.actionButton.setVisibility(View.GONE);
        // Toggles rather than setting 1: isSubscribed 0 becomes 1 and 1 becomes 0. The item is the
        // adapter's own object, so a later setItems compares against the updated value.
        if (this.item.getIsSubscribed() == 0) {
            this.item.setIsSubscribed(1);
        } else {
            this.item.setIsSubscribed(0);
        }
        MyCoursesFragment.needsRefresh = true;
        LogUtil.info("FragmentChannel", "SubscriptionClick" + rawResponse);
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String rawResponse, Throwable exception) {
        // Undoes the swap that SubscribeClickListener made before sending the request.
        this.statusView.setVisibility(View.GONE);
        this.actionButton.setVisibility(View.VISIBLE);
        Toast.makeText(this.fragment.getActivity(), "关注失败", Toast.LENGTH_SHORT).show();
        LogUtil.info("FragmentChannel", "SubscriptionClick" + rawResponse);
    }

    @Override
    public void onError(int statusCode, Header[] headers, String rawResponse) {
        this.statusView.setVisibility(View.GONE);
        this.actionButton.setVisibility(View.VISIBLE);
        Toast.makeText(this.fragment.getActivity(), "关注失败", Toast.LENGTH_SHORT).show();
        LogUtil.info("FragmentChannel", "SubscriptionClick" + rawResponse);
    }
}
