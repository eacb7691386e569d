/*
 * Adapts the activity's priceOptions list to the exchange grid. The list is read from the activity
 * on every call, so the grid shows whatever the latest reply stored there.
 */
package com.sydedor.commonschool.personalsetting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.ChargeOption;

/**
 * Exchange options: the score one gets and its price in U-coins.
 */
class ExchangeGridAdapter extends BaseAdapter {
	final PersonalScoreExchangeActivity activity;

	ExchangeGridAdapter(PersonalScoreExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list, before the reply arrives, counts as zero cells, so getView is not called
		// then.
		return activity.priceOptions == null ? 0 : activity.priceOptions.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.priceOptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused when one is given, and otherwise a new one is inflated. Both
		// text views are set every time, so no old text remains.
		View view = convertView != null ? convertView
				: View.inflate(activity, R.layout.exchange_score_item, null);
		ChargeOption option = activity.priceOptions.get(position);
		((TextView) view.findViewById(R.id.exchange_item_score)).setText(option.getAmt() + " 学分");
		((TextView) view.findViewById(R.id.exchange_item_price)).setText(option.getPrice() + " U币");
		return view;
	}
}
