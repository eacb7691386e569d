/*
 * On each selection, updates the page label and the main image and records the position for
 * NotesImageClickListener.
 */
package com.sydedor.commonschool.videoinformation;

import android.view.View;
import android.widget.AdapterView;

import com.squareup.picasso.Picasso;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.VideoNotes;

import java.util.ArrayList;

/**
 * On item selected, update the page index and load the selected note image
 */
class NotesPageSelectedListener implements AdapterView.OnItemSelectedListener {
    final VideoNotesActivity activity;
    final ArrayList notes;

    NotesPageSelectedListener(VideoNotesActivity activity, ArrayList notes) {
        this.activity = activity;
        this.notes = notes;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The addition happens before the string concatenation, so zero-based position 0 of 5
        // notes reads "1/5".
        activity.currentNoteView.setText(position + 1 + "/" + notes.size());
        String urlAddress = ((VideoNotes) notes.get(position)).getBig_pic();
        // Picasso fits and center-crops the big picture into contentImage and shows the
        // placeholder while it loads.
        Picasso.with(activity.getBaseContext()).load(urlAddress).fit().centerCrop()
                .placeholder(R.drawable.load_placeholder).into(activity.contentImage);
        // NotesImageClickListener reads this as the starting image.
        activity.position = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
