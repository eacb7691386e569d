/*
 * Handles clicks on the top area of an editable settings row. If the adapter already holds a
 * student number, it shows a long toast and stops. Otherwise it passes the row position to the
 * holder's edit callback, if one is set.
 */
package com.sydedor.commonschool.personalsetting;

import android.view.View;
import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.util.ObjectUtil;

class TopItemClickListener implements View.OnClickListener {
	final SettingEditViewHolder holder;
	final PersonSettingAdapter adapter;

	TopItemClickListener(SettingEditViewHolder holder, PersonSettingAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// An already assigned student number may not be edited
		if(holder.adapter.stuNumber != null && !ObjectUtil.isEmpty(holder.adapter.stuNumber)) {
			Toast.makeText(holder.adapter.context, R.string.stu_number_cannot_change, Toast.LENGTH_LONG).show();
			return;
		}

		if (holder.topCallback != null) holder.topCallback.onEditClick(v, holder.getPosition());
	}
}
