/*
 * On a pull-to-refresh gesture, requests the log from "0" with action "refresh", which
 * TradeInfoCallback treats as replacing the whole list.
 */
package com.sydedor.commonschool.personalsetting;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh: reloads the first page.
 */
class TradeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final TradeInfoListActivity activity;

	TradeRefreshListener(TradeInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadTradeInfo("0", "refresh");
	}
}
