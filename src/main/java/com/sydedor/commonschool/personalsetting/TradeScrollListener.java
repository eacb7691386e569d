/*
 * When scrolling reaches the end of the list, asks for the next page, keyed by the id of the last
 * loaded record.
 */
package com.sydedor.commonschool.personalsetting;

import android.support.v7.widget.LinearLayoutManager;

import com.sydedor.commonschool.fragments.EndlessScrollListener;

/**
 * At the end of the list, loads the page after the last shown record.
 */
class TradeScrollListener extends EndlessScrollListener {
	final TradeInfoListActivity activity;

	TradeScrollListener(TradeInfoListActivity activity, LinearLayoutManager layoutManager) {
		super(layoutManager);
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// Skips while a request is running, after a short page, or when the list is empty, since
		// there is then no last id to page from.
		if (!activity.loading && activity.adapter.hasMore && !activity.items.isEmpty()) {
			activity.loading = true;
			activity.loadTradeInfo("" + activity.items.get(activity.items.size() - 1).getId(), "more");
		}
	}
}
