/*
 * Receives the channel list that ChannelFragment.loadChannels requested and applies it to the
 * fragment's fields. On success it parses the body into a DiscoveryItemManager, stores it in the
 * fragment and passes its data to the adapter. The empty and non-empty cases differ in the empty
 * view and, for type "3", in the subscription prompt. Failure and error both stop the spinner and
 * show the same retry toast, leaving the current list on screen.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;
import android.widget.Toast;

import com.sydedor.commonschool.model.DiscoveryItemManager;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

final class ChannelResponseHandler extends JsonResponseHandler {
    final ChannelFragment fragment;

    ChannelResponseHandler(ChannelFragment channelFragment) {
        this.fragment = channelFragment;
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String rawResponse, String jsonString) {
        LogUtil.debug("ChannelResponseHandle", "ChannelResponseHandler onSuccess() = " + rawResponse);
        // Parses rawResponse, not jsonString, and replaces any manager from an earlier load.
        this.fragment.itemManager = fromJson(rawResponse, DiscoveryItemManager.class);
        // A missing or empty list stops the spinner, clears the adapter and shows the empty view
        // for every type. Type "3" also shows the subscription prompt.
        if (this.fragment.itemManager.getData() == null || this.fragment.itemManager.getData().size() == 0) {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            this.fragment.refreshLayout.setRefreshing(false);
            // setItems turns a null or empty list into null items, so the adapter shows zero rows.
            this.fragment.adapter.setItems(this.fragment.itemManager.getData());
            if ("3".equals(this.fragment.channelType)) {
                this.fragment.emptyView.setText("尚未关注频道\n请点击添加频道按钮进行关注吧");
                this.fragment.subscriptionLayout.setVisibility(View.VISIBLE);
                this.fragment.adapter.notifyDataSetChanged();
            }
        } else {
            // With an unchanged size, setItems refreshes only the changed rows; the
            // notifyDataSetChanged below then rebinds every row anyway.
            this.fragment.adapter.setItems(this.fragment.itemManager.getData());
            this.fragment.refreshLayout.setRefreshing(false);
            this.fragment.emptyView.setVisibility(View.GONE);
            if ("3".equals(this.fragment.channelType)) {
                // The prompt follows getSize, which is read separately from the size of the data
                // list checked above.
                if (this.fragment.itemManager.getSize() == 0) {
                    this.fragment.subscriptionLayout.setVisibility(View.VISIBLE);
                } else {
                    this.fragment.subscriptionLayout.setVisibility(View.GONE);
                }
            }
            this.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String rawResponse, Throwable exception) {
        LogUtil.debug("ChannelResponseHandle", "ChannelResponseHandler onFailure() = " + rawResponse);
        this.fragment.refreshLayout.setRefreshing(false);
        Toast.makeText(this.fragment.context, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int statusCode, Header[] headers, String rawResponse) {
        LogUtil.debug("ChannelResponseHandle", "ChannelResponseHandler onError() = " + rawResponse);
        this.fragment.refreshLayout.setRefreshing(false);
        Toast.makeText(this.fragment.context, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
    }
}
