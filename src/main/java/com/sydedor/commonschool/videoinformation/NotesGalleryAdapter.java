/*
 * Fills the notes gallery with one square thumbnail per VideoNotes item, loading each small
 * picture through Picasso into recycled ImageViews. The list is held by reference, so changes to
 * it appear once the gallery is notified.
 */
package com.sydedor.commonschool.videoinformation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.VideoNotes;

import java.util.ArrayList;

/**
 * 画廊中的笔记缩略图
 */
class NotesGalleryAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<VideoNotes> notes;

    NotesGalleryAdapter(Context context, ArrayList<VideoNotes> notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only a new view gets its size and scale type.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 80 dp converted to pixels: a density of 2.0 gives 160.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Picasso cancels any earlier request on a reused view, so a late image cannot land in the
        // wrong slot; the placeholder shows until loading ends.
        Picasso.with(context).load(notes.get(position).getSmall_pic()).fit().centerCrop()
                .placeholder(R.drawable.load_placeholder).into(imageView);
        return imageView;
    }
}
