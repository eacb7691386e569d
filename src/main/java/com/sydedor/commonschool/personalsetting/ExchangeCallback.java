/*
 * Handles the exchange reply; every outcome first dismisses the confirm dialog. Success shows a
 * toast, sets result 1 and finishes. Errors show the server text and failures a generic network
 * error, and both leave the screen open.
 */
package com.sydedor.commonschool.personalsetting;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * Exchange reply: on success the wealth page is told to reload the balance (result 1).
 */
class ExchangeCallback extends JsonResponseHandler {
	final PersonalScoreExchangeActivity activity;
	final MaterialDialog dialog;

	ExchangeCallback(PersonalScoreExchangeActivity activity, MaterialDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onDataSuccess(int statusCode, Header[] headers, String response, String message) {
		LogUtil.log(PersonalScoreExchangeActivity.TAG, "coinScore->onSuccess->" + response);
		dialog.dismiss();
		Toast.makeText(activity, "兑换成功", Toast.LENGTH_SHORT).show();
		// setResult must come before finish, or the caller would receive no result code.
		activity.setResult(1);
		activity.finish();
	}

	@Override
	public void onError(int statusCode, Header[] headers, String response) {
		// The dialog's OK button was disabled on tap, so the dialog is closed on every path rather
		// than left without a working OK.
		dialog.dismiss();
		Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDataFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
		dialog.dismiss();
		Toast.makeText(activity, activity.getString(com.sydedor.commonschool.bnup.R.string.net_error),
				Toast.LENGTH_SHORT).show();
	}
}
