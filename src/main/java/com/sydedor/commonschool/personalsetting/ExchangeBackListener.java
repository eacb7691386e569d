/*
 * Closes the exchange screen without setting a result, unlike a successful exchange, which sets
 * result 1 first.
 */
package com.sydedor.commonschool.personalsetting;

import android.view.View;

/**
 * Toolbar back of the score exchange screen.
 */
class ExchangeBackListener implements View.OnClickListener {
	final PersonalScoreExchangeActivity activity;

	ExchangeBackListener(PersonalScoreExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
