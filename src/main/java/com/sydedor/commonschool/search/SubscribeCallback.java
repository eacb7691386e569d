/*
 * Handles the reply to one channel's subscribe request and updates the button that was tapped. On
 * success the button takes the adapter's subscribed style and is disabled. The channel's flag is
 * also set to 1, so later binds and clicks treat it as subscribed. On failure or error the button
 * is only re-enabled so the user can try again, and the channel is left unchanged.
 */
package com.sydedor.commonschool.search;

import android.graphics.Color;
import android.widget.Button;

import com.sydedor.commonschool.model.SearchResultChannel;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * The response handler to update channel subscription.
 */
class SubscribeCallback extends JsonResponseHandler {
    /**
     * UI button.
     */
    final Button button;
    /**
     * Channel item info.
     */
    final SearchResultChannel channel;
    /**
     * The action handler that sent the request.
     */
    final ChannelActionHandler owner;

    SubscribeCallback(final ChannelActionHandler owner, final Button button, final SearchResultChannel channel) {
        this.owner = owner;
        this.button = button;
        this.channel = channel;
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        button.setEnabled(true);
        LogUtil.w("SearchActivity", "SubscriptionClick = " + response);
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String response, String data) {
		button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextSize(12);
        button.setTextColor(Color.BLACK);
        button.setText("已关注");
		button.setEnabled(false);
		
        // Updating the shared channel object keeps a later rebind from showing the follow button
        // again.
        channel.setIsSubscribed(1);
        LogUtil.w("SearchActivity", "SubscriptionClick" + response);
    }

    @Override
    public void onError(int statusCode, Header[] headers, String error) {
        button.setEnabled(true);
        LogUtil.w("SearchActivity", "SubscriptionClick" + error);
    }
}
