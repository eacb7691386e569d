/*
 * Shows each course note's image as a thumbnail, loaded with Picasso into a CourseNoteViewHolder.
 * The holder stores the position it was bound to and passes thumbnail clicks to the
 * ItemClickListener given here, so the listener gets the note's index in the list. The notes list
 * is held by reference and must not be null, since getItemCount reads its size.
 */
package com.sydedor.commonschool.linklesson;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.CourseNotes;
import com.sydedor.commonschool.util.LogUtil;

import java.util.List;

/**
 * RecycleView下的图片选择的适配器
 */
final class CourseNoteAdapter extends RecyclerView.Adapter {
	private List<CourseNotes> notes;
	private Context context;
	private ItemClickListener itemClickListener;
	
	public CourseNoteAdapter(Context context, List<CourseNotes> notes, ItemClickListener itemClickListener) {
		this.notes = notes;
		this.context = context;
		this.itemClickListener = itemClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Every row uses the same layout, so viewType is ignored.
		return createNoteViewHolder(viewGroup, viewType);
	}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindNoteView((CourseNoteViewHolder)viewHolder, position);
    }

    public CourseNoteViewHolder createNoteViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_course_note_list_viewholder, viewGroup, false);
		CourseNoteViewHolder itemViewHolder = new CourseNoteViewHolder(view, itemClickListener);
		return itemViewHolder;
    }

    public void bindNoteView(CourseNoteViewHolder viewHolder,
                             int position) {
        // Stored before the image loads, so a click reports the row the holder now shows, even
        // after it was recycled from another note.
        viewHolder.position = position;
        String url = notes.get(position).getImage();
        LogUtil.debug("CourseNoteImageAdapter", "onBindViewHolder(): position = " + position
                + ", url = " + url);
        // fit and centerCrop make the image fill the thumbnail view. The placeholder shows while
        // loading, and load_fail shows on error.
        Picasso.with(context).load(url).fit().centerCrop()
                .placeholder(R.drawable.load_placeholder)
                .error(R.drawable.load_fail)
                .into(viewHolder.thumbnail);
    }

	@Override
	public int getItemCount() {
		return notes.size();
	}
}
