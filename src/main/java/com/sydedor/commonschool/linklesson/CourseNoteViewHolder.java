/*
 * Holds one note thumbnail and reports clicks on it to an ItemClickListener, with the position
 * that CourseNoteAdapter set when binding.
 */
package com.sydedor.commonschool.linklesson;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sydedor.commonschool.bnup.R;

final class CourseNoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	public ImageView thumbnail;
	/**
	 * Stays -1 until the adapter binds the holder, and a click before that reports -1.
	 */
	public int position = -1;
	
	public ItemClickListener clickListener;
    public CourseNoteViewHolder(View view, ItemClickListener listener) {
    	super(view);
    	thumbnail  = (ImageView) view.findViewById(R.id.course_note_iv_thumbnail);
    	this.clickListener = listener;
		thumbnail.setOnClickListener(this);
    }

	@Override
	public void onClick(View view) {
		if(this.clickListener != null) {
			this.clickListener.onItemClick(view, position);
		}
	}
}
