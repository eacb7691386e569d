/*
 * Binds the activity's shared items list to RecyclerView rows. The adapter keeps no copy of the
 * data, so callers change activity.items and then call notifyDataSetChanged. The hasMore flag is
 * written by TradeInfoCallback after each page and read by TradeScrollListener to decide whether
 * to ask for another.
 */
package com.sydedor.commonschool.personalsetting;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.TradeInfo;

/**
 * Rows of the trade or credit log: what, when, and the signed amount.
 */
class TradeInfoAdapter extends RecyclerView.Adapter<TradeInfoAdapter.Holder> {
	final TradeInfoListActivity activity;
	/** false once a page came back shorter than a full page */
	boolean hasMore = true;

	TradeInfoAdapter(TradeInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(activity).inflate(R.layout.trade_info_item, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		TradeInfo item = activity.items.get(position);
		holder.name.setText(item.getName());
		holder.time.setText(item.getTime());
		// Only a positive amount gets a "+" prefix; a negative amount keeps the minus sign from
		// the number itself and zero shows as "0", e.g. 5 gives "+5" and -3 gives "-3".
		holder.amt.setText((item.getAmt() > 0 ? "+" : "") + item.getAmt());
	}

	@Override
	public int getItemCount() {
		// The count is read from the activity's list each time, so it follows any change made to
		// that list.
		return activity.items.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		final TextView name;
		final TextView time;
		final TextView amt;

		/**
		 * The three text views are looked up once per inflated row, so binding does not search the
		 * view tree again.
		 */
		Holder(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.trade_item_name);
			time = (TextView) view.findViewById(R.id.trade_item_time);
			amt = (TextView) view.findViewById(R.id.trade_item_amt);
		}
	}
}
