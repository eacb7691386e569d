package com.sydedor.commonschool.linklesson;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Listener of the swipe-to-refresh event.
 *
 */
class DiscoveryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final DiscoveryFragment fragment;

	DiscoveryRefreshListener(DiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Only hot news reloads; banners and recommendations stay as loaded in initViews. Offline,
	 * loadHotNews stops the spinner itself.
	 */
	@Override
    public void onRefresh() {                
        // Load hot news from server.
		fragment.loadHotNews();	
    }
}
