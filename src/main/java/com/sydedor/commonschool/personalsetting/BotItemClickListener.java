/*
 * Forwards a click on the lower area of a settings row to the holder's bottom callback, with the
 * row's position; without a callback the click does nothing.
 */
package com.sydedor.commonschool.personalsetting;

import android.view.View;

class BotItemClickListener implements View.OnClickListener {
	final SettingEditViewHolder holder;
	final PersonSettingAdapter adapter;

	BotItemClickListener(SettingEditViewHolder holder, PersonSettingAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (holder.botCallback != null) holder.botCallback.onItemClick(v, holder.getPosition());
	}
}
