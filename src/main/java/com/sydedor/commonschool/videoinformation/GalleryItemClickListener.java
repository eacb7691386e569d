/*
 * setSelection makes the tapped thumbnail the gallery's selected item, and that selection change
 * fires the gallery's own selection listener. The position is used exactly as received. The
 * activity and notes list passed in are kept as fields.
 */
package com.sydedor.commonschool.videoinformation;

import android.view.View;
import android.widget.AdapterView;

import com.sydedor.commonschool.model.VideoNotes;

import java.util.ArrayList;

/**
 * Tapping a thumbnail selects it, so NotesPageSelectedListener shows its large image
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final VideoNotesActivity activity;
    final ArrayList<VideoNotes> notes;

    GalleryItemClickListener(VideoNotesActivity activity, ArrayList<VideoNotes> notes) {
        this.activity = activity;
        this.notes = notes;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        parent.setSelection(position);
    }
}
