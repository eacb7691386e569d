/*
 * Holds the views of one comment row and sends clicks to the adapter's itemClickListener. Clicks
 * on the row, its reply button or its report button all go there, and the listener tells them
 * apart by the clicked view.
 */
package com.sydedor.commonschool.linklesson;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.util.RoundImageView;

class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public RoundImageView avatar;
	public TextView userName;
	public TextView title;
	public TextView content;
	public TextView commentTime;
	public TextView who;
	public TextView top;
	public TextView report;
	public TextView reply;
	/**
	 * Read on every click, so a listener set on the adapter after this holder was created still
	 * gets clicks.
	 */
	final CommentAdapter adapter ;

	public  CommentViewHolder(CommentAdapter adapter,View view) {
    super(view);
    this.adapter=adapter;
	this.avatar = (RoundImageView) view.findViewById(R.id.user_icon);
	this.userName = (TextView) view.findViewById(R.id.user_name);
	this.title = (TextView) view.findViewById(R.id.title);
	this.content = (TextView) view.findViewById(R.id.content);
	this.commentTime = (TextView) view.findViewById(R.id.comment_time);
	this.who = (TextView) view.findViewById(R.id.who);
	this.top = (TextView) view.findViewById(R.id.top);
	this.reply = (TextView) view.findViewById(R.id.comment_reply);
	this.report = (TextView) view.findViewById(R.id.comment_report);
	
	view.setOnClickListener(this);
	reply.setOnClickListener(this);
	report.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		if(adapter.itemClickListener != null) {
			// Subtracts one from the holder's adapter position, e.g. the row at position 3 reports
			// index 2. Nothing happens while no listener is set.
			adapter.itemClickListener.onItemClick(v, getPosition()-1);
		}
	}
}
