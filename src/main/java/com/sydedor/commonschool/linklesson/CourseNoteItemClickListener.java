/*
 * Turns a click on a note thumbnail into an image click. It builds the image URLs of all notes and
 * passes them, with the clicked position, to the ImageClickListener, so the receiver can show the
 * clicked image among the others.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;

import com.sydedor.commonschool.model.CourseNotes;
import com.sydedor.commonschool.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

final class CourseNoteItemClickListener implements ItemClickListener {
	private ImageClickListener listener;
	private List<CourseNotes> notes;
	
	public CourseNoteItemClickListener(ImageClickListener listener, List<CourseNotes> notes) {
		this.listener = listener;
		this.notes = notes;
	}
	
	@Override
	public void onItemClick(View view, int position) {
		LogUtil.debug("CourseNoteItemClickLstn", "CourseNoteItemClickListener.onItemClick(): " +
				"item clicked on " + position);
		if(listener != null) {
		    LogUtil.info("CourseNoteItemClickLstn", "onItemClick"+position+"======"+toImageUrls(notes).size());
			// The URL list is rebuilt on each click, so it follows later changes to the shared
			// notes list.
			listener.onImageClick(toImageUrls(notes), position);
		}
	}
	
	/**
	 * Turn a List of CourseNotes to a List of image URL's
	 */
	private ArrayList<String> toImageUrls(List<CourseNotes> notes) {
		// Returns null for a null list. Otherwise it returns one URL per note in list order, so
		// index i matches note i.
		ArrayList<String> urls = null;
		if(notes == null) {
			urls = null;
		} else {
			urls = new ArrayList<String>();
			for(int i = 0; i < notes.size(); i ++) {
				urls.add(notes.get(i).getImage());
			}
		}
		return urls;
	}
}
