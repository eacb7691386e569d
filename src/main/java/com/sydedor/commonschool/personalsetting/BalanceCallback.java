/*
 * Handles the balance reply for the wealth page. On success it parses the generic item wrapper;
 * when data is present it stores amt and score as strings on the activity and shows them in their
 * text views. Errors and failures are only logged, so the page keeps its previous values.
 */
package com.sydedor.commonschool.personalsetting;

import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.model.PersonalBalance;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * Shows the loaded U-coins and score on the wealth page.
 */
class BalanceCallback extends JsonResponseHandler {
	final PersonalWealthActivity activity;

	BalanceCallback(PersonalWealthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataSuccess(int statusCode, Header[] headers, String response, String message) {
		LogUtil.log(PersonalWealthActivity.TAG, "getBalance->onSuccess->" + response);
		// The anonymous TypeToken keeps the generic type, so data is parsed as a PersonalBalance.
		ModelGenericItem<PersonalBalance> item = fromJson(response,
				new com.google.gson.reflect.TypeToken<ModelGenericItem<PersonalBalance>>() {
				}.getType());
		PersonalBalance balance = item.getData();
		// A reply without data leaves both the activity's fields and its views unchanged.
		if (balance != null) {
			// U-coins come from amt, so an amt of 120 is shown as "120".
			activity.ubNumber = String.valueOf(balance.getAmt());
			activity.score = String.valueOf(balance.getScore());
			activity.ubNumberText.setText(activity.ubNumber);
			activity.scoreText.setText(activity.score);
		}
	}

	@Override
	public void onError(int statusCode, Header[] headers, String response) {
		LogUtil.log(PersonalWealthActivity.TAG, "getBalance->onError->" + response);
	}

	@Override
	public void onDataFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
		LogUtil.log(PersonalWealthActivity.TAG, "getBalance->onFailure->" + response);
	}
}
