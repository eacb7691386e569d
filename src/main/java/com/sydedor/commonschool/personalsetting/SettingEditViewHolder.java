/*
 * Holds the views of an editable settings row that has a top area and a bottom area, each with
 * text and an edit icon, plus an icon in the top area. The constructor finds each view once and
 * attaches a TopItemClickListener and a BotItemClickListener to the two areas. Those listeners
 * read the callbacks kept here.
 */
package com.sydedor.commonschool.personalsetting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.callback.ItemClickCallback;

class SettingEditViewHolder extends RecyclerView.ViewHolder {
	final PersonSettingAdapter adapter;
	TextView topText, botText;
	ImageView topEdit, botEdit, topIcon;
	RelativeLayout topLayout, botLayout;
	/**
	 * The listeners read these fields when a click happens rather than keeping copies, so
	 * assigning a new callback changes where later clicks go.
	 */
	EditClickCallback topCallback;
	ItemClickCallback botCallback;

	public SettingEditViewHolder(PersonSettingAdapter adapter, View itemView, EditClickCallback topCallback,
								 ItemClickCallback botCallback) {
		super(itemView);
		this.adapter = adapter;
		topText = (TextView) itemView.findViewById(R.id.perseting_item_top_text);
		topEdit = (ImageView) itemView.findViewById(R.id.perseting_item_top_edit);
		botText = (TextView) itemView.findViewById(R.id.perseting_item_bot_text);
		botEdit = (ImageView) itemView.findViewById(R.id.perseting_item_bot_edit);
		topLayout = (RelativeLayout) itemView.findViewById(R.id.perseting_item_top);
		botLayout = (RelativeLayout) itemView.findViewById(R.id.perseting_item_bot);
		topIcon = (ImageView) itemView.findViewById(R.id.perseting_item_top_icon);

		this.topCallback = topCallback;
		this.botCallback = botCallback;

		topLayout.setOnClickListener(new TopItemClickListener(this, adapter));
		botLayout.setOnClickListener(new BotItemClickListener(this, adapter));
	}
}
