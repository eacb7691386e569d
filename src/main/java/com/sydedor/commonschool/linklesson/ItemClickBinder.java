/*
 * Row click handler that passes the position captured at bind time to the adapter's item click
 * listener, which ChannelFragment sets to itself.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;

class ItemClickBinder implements View.OnClickListener {
    final ChannelAdapter adapter;
    final int position;

    ItemClickBinder(ChannelAdapter channelAdapter, int i) {
        this.adapter = channelAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.itemClickListener.onItemClick(view, this.position);
    }
}
