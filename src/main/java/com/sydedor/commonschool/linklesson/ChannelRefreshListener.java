/*
 * Pull-to-refresh callback set in ChannelFragment.onViewCreated. Each swipe reruns loadChannels,
 * which either sends a new request or stops the spinner.
 */
package com.sydedor.commonschool.linklesson;

import android.support.v4.widget.SwipeRefreshLayout;

class ChannelRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ChannelFragment fragment;

    ChannelRefreshListener(ChannelFragment channelFragment) {
        this.fragment = channelFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadChannels();
    }
}
