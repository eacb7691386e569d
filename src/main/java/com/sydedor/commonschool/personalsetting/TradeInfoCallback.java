/*
 * Handles the reply to one trade log page request. It parses a ModelGenericList of TradeInfo, then
 * either replaces or extends the activity's items and sets the adapter's hasMore flag. Every
 * outcome, success or failure, ends in done(), which clears the loading flag, stops the refresh
 * spinner and shows or hides the empty view. previousAction is fixed when the request is made, so
 * this handler knows whether its page follows a "more" request.
 */
package com.sydedor.commonschool.personalsetting;

import android.view.View;
import android.widget.Toast;

import com.sydedor.commonschool.model.ModelGenericList;
import com.sydedor.commonschool.model.TradeInfo;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * One page of the log: "more" appends it, any other action replaces the list with it.
 */
class TradeInfoCallback extends JsonResponseHandler {
	final TradeInfoListActivity activity;
	final String previousAction;

	TradeInfoCallback(TradeInfoListActivity activity, String previousAction) {
		this.activity = activity;
		this.previousAction = previousAction;
	}

	@Override
	public void onDataSuccess(int statusCode, Header[] headers, String response, String message) {
		LogUtil.log(TradeInfoListActivity.TAG, "tradeInfo->onSuccess->" + response);
		ModelGenericList<TradeInfo> page = fromJson(response,
				new com.google.gson.reflect.TypeToken<ModelGenericList<TradeInfo>>() {
				}.getType());
		List<TradeInfo> data = page.getData();
		// Clearing happens before adding, so a refresh that returns a null page still empties the
		// list.
		if (!"more".equals(previousAction)) {
			activity.items.clear();
		}
		if (data != null) {
			activity.items.addAll(data);
		}
		// A page of at least 15 records counts as full; e.g. 15 records keep paging on, while 14
		// or a null page turn it off.
		activity.adapter.hasMore = data != null && data.size() >= 15;
		activity.adapter.notifyDataSetChanged();
		done();
	}

	@Override
	public void onError(int statusCode, Header[] headers, String response) {
		Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
		done();
	}

	@Override
	public void onDataFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
		Toast.makeText(activity, activity.getString(com.sydedor.commonschool.bnup.R.string.net_error),
				Toast.LENGTH_SHORT).show();
		done();
	}

	/**
	 * Without this step loading would stay true after a reply, and TradeScrollListener would never
	 * request another page.
	 */
	private void done() {
		activity.loading = false;
		activity.refreshLayout.setRefreshing(false);
		activity.emptyView.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
