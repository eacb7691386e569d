/*
 * Click handler for a row's subscribe button. It updates the row first and then asks the adapter's
 * subscribe listener to send the request.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;

class SubscribeClickListener implements View.OnClickListener {
    final ChannelAdapter adapter;
    final ChannelViewHolder holder;
    final int position;

    SubscribeClickListener(ChannelAdapter channelAdapter, ChannelViewHolder channelViewHolder, int i) {
        this.adapter = channelAdapter;
        this.holder = channelViewHolder;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // Optimistic swap made before the request; SubscribeResponseHandler reverses it on failure
        // or error.
        this.holder.subscribedLabel.setVisibility(View.VISIBLE);
        this.holder.subscribeButton.setVisibility(View.GONE);
        this.adapter.subscribeListener.subscribe(view, this.position, "" + this.adapter.items.get(this.position).getId(), 1, this.holder.subscribedLabel, this.holder.subscribeButton);
    }
}
