/*
 * Sets result code 1, a plain integer rather than RESULT_OK or RESULT_CANCELED, and then finishes
 * the wealth activity.
 */
package com.sydedor.commonschool.personalsetting;

import android.view.View;

/**
 * Toolbar back of the wealth page: like the back key, it asks the caller to refresh the balance.
 */
class WealthBackListener implements View.OnClickListener {
	final PersonalWealthActivity activity;

	WealthBackListener(PersonalWealthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(1);
		activity.finish();
	}
}
