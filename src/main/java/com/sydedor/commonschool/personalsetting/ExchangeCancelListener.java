/*
 * Closes the confirm dialog and sends nothing, so the chosen option and the shown price stay as
 * they were.
 */
package com.sydedor.commonschool.personalsetting;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Cancel of the exchange confirm dialog.
 */
class ExchangeCancelListener implements View.OnClickListener {
	final PersonalScoreExchangeActivity activity;
	final MaterialDialog dialog;

	ExchangeCancelListener(PersonalScoreExchangeActivity activity, MaterialDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
