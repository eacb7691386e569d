/*
 * Click handler for a row's subscription prompt. It calls the adapter's navigation listener with
 * the clicked view and the holder's subscribeLayout, and ChannelFragment then opens its
 * MySubscription page.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;

class LockClickListener implements View.OnClickListener {
    final ChannelAdapter adapter;
    final ChannelViewHolder holder;

    LockClickListener(ChannelAdapter channelAdapter, ChannelViewHolder channelViewHolder) {
        this.adapter = channelAdapter;
        this.holder = channelViewHolder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.navigationListener.openMySubscription(view, this.holder.subscribeLayout);
    }
}
