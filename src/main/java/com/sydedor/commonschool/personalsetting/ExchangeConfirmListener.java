/*
 * Starts an exchange from the confirm dialog by handing the dialog to the activity, whose reply
 * handler then dismisses it on every outcome.
 */
package com.sydedor.commonschool.personalsetting;

import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * OK of the exchange confirm dialog: disabled at once so a second tap sends no second exchange.
 */
class ExchangeConfirmListener implements View.OnClickListener {
	final PersonalScoreExchangeActivity activity;
	final Button okButton;
	final MaterialDialog dialog;

	ExchangeConfirmListener(PersonalScoreExchangeActivity activity, Button okButton, MaterialDialog dialog) {
		this.activity = activity;
		this.okButton = okButton;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The button is never re-enabled here; the dialog is dismissed instead.
		okButton.setEnabled(false);
		activity.exchangeScore(dialog);
	}
}
