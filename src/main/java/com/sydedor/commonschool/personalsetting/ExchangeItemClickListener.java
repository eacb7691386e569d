/*
 * Records the tapped option. It checks the grid cell, copies price, id and score to the activity
 * as strings, copies isEnough as returned, and shows the price.
 */
package com.sydedor.commonschool.personalsetting;

import android.view.View;
import android.widget.AdapterView;

import com.sydedor.commonschool.model.ChargeOption;

/**
 * Picks an exchange option: its price, id, score and whether the U-coins suffice.
 */
class ExchangeItemClickListener implements AdapterView.OnItemClickListener {
	final PersonalScoreExchangeActivity activity;

	ExchangeItemClickListener(PersonalScoreExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChargeOption option = activity.priceOptions.get(position);
		activity.gridView.setItemChecked(position, true);
		// Concatenating with an empty string turns the value into text whatever type getPrice
		// returns; for example, 30 becomes "30".
		activity.price = "" + option.getPrice();
		activity.goodsId = "" + option.getId();
		activity.amount = "" + option.getAmt();
		activity.isEnough = option.getIsEnough();
		activity.priceText.setText(activity.price);
	}
}
