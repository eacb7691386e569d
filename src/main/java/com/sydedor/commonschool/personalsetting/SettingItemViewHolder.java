/*
 * Holds the two text views of a read-only settings row and its wealth layout, each found once in
 * the constructor so binding code can set them without looking them up again.
 */
package com.sydedor.commonschool.personalsetting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydedor.commonschool.bnup.R;

public class SettingItemViewHolder extends RecyclerView.ViewHolder {
	final PersonSettingAdapter adapter;
	TextView topText, botText;
	RelativeLayout wealthLayout;

	public SettingItemViewHolder(PersonSettingAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		topText = (TextView) itemView.findViewById(R.id.perseting_item_top_text);
		botText = (TextView) itemView.findViewById(R.id.perseting_item_bot_text);
		wealthLayout = (RelativeLayout) itemView.findViewById(R.id.rly_wealth);
	}
}
