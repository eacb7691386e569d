/*
 * Click handler for a row's cancel button that passes the bound position, the item id as text,
 * type 1 and the row's label and cancel button to the adapter's unsubscribe listener.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;

class CancelSubscribeClickListener implements View.OnClickListener {
    final ChannelAdapter adapter;
    final int position;
    final ChannelViewHolder holder;

    CancelSubscribeClickListener(ChannelAdapter channelAdapter, int i, ChannelViewHolder channelViewHolder) {
        this.adapter = channelAdapter;
        this.position = i;
        this.holder = channelViewHolder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.unsubscribeListener.unsubscribe(view, this.position, "" + this.adapter.items.get(this.position).getId(), 1, this.holder.subscribedLabel, this.holder.cancelButton);
    }
}
