/*
 * Opens the large image viewer with every note's big picture, starting at the note currently
 * shown.
 */
package com.sydedor.commonschool.videoinformation;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * ImageView onclick, jump to VideoNotesLargeImageActivity
 */
class NotesImageClickListener implements View.OnClickListener {
    final VideoNotesActivity activity;

    NotesImageClickListener(VideoNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, VideoNotesLargeImageActivity.class);
        ArrayList<String> imgUrlArray = new ArrayList<>();
        // URLs keep the order of activity.notes, so a list index matches activity.position, which
        // NotesPageSelectedListener keeps current.
        for (int iIndex = 0; iIndex < activity.notes.size(); iIndex++) {
            String bigImgUrl = activity.notes.get(iIndex).getBig_pic();
            imgUrlArray.add(bigImgUrl);
        }
        intent.putExtra("PARAM_IMAGE_LIST", imgUrlArray);
        intent.putExtra("PARAM_INITIAL_POSITION", activity.position);
        intent.putExtra("PARAM_INTENT_TITLE", "视频笔记");
        activity.startActivity(intent);
    }
}
