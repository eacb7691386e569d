/*
 * Backs the not-enough-U-coins dialog: OK opens the purchase screen, while the negative button
 * keeps the default, which does nothing.
 */
package com.sydedor.commonschool.personalsetting;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydedor.commonschool.purchase.BuyCourseActivity;

/**
 * Too few U-coins for the exchange: the positive button opens the top-up.
 */
class ExchangeDialogCallback extends MaterialDialog.ButtonCallback {
	final PersonalScoreExchangeActivity activity;

	ExchangeDialogCallback(PersonalScoreExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		Intent intent = new Intent(activity, BuyCourseActivity.class);
		intent.putExtra("PARAM_BUY_CHARGE", false);
		// The exchange screen is not finished, so it stays under the purchase screen.
		activity.startActivity(intent);
	}
}
