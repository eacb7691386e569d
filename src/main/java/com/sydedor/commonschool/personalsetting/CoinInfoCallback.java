/*
 * Loads the score exchange options. A successful reply is parsed as a list of ChargeOption, stored
 * on the activity as priceOptions and then bound to the grid. Server errors show the server text,
 * and transport failures show a generic network error.
 */
package com.sydedor.commonschool.personalsetting;

import android.widget.Toast;

import com.sydedor.commonschool.model.ChargeOption;
import com.sydedor.commonschool.model.ModelGenericList;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * Fills the exchange options; an empty list leaves the grid empty.
 */
class CoinInfoCallback extends JsonResponseHandler {
	final PersonalScoreExchangeActivity activity;

	CoinInfoCallback(PersonalScoreExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataSuccess(int statusCode, Header[] headers, String response, String message) {
		LogUtil.log(PersonalScoreExchangeActivity.TAG, "coinCreditInfo->onSuccess->" + response);
		ModelGenericList<ChargeOption> list = fromJson(response,
				new com.google.gson.reflect.TypeToken<ModelGenericList<ChargeOption>>() {
				}.getType());
		// If the data is not valid, the earlier options stay. priceOptions must be set before
		// bindGridView, because the grid adapter reads activity.priceOptions on every call.
		if (list.hasValidData()) {
			activity.priceOptions = list.getData();
			activity.bindGridView();
		}
	}

	@Override
	public void onError(int statusCode, Header[] headers, String response) {
		Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDataFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
		Toast.makeText(activity, activity.getString(com.sydedor.commonschool.bnup.R.string.net_error),
				Toast.LENGTH_SHORT).show();
	}
}
