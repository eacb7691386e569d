package com.sydedor.commonschool.personalsetting;

import android.view.View;

import com.afollestad.materialdialogs.f;

/**
 * Cancel of the exchange confirm dialog.
 */
class ExchangeCancelListener implements View.OnClickListener {
	final PersonalScoreExchangeActivity activity;
	final f dialog;

	ExchangeCancelListener(PersonalScoreExchangeActivity activity, f dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
