/*
 * Page listener that reads the activity's counter view and image list directly, so both must be
 * set before the first page change.
 */
package com.sydedor.commonschool.videoinformation;

import android.support.v4.view.ViewPager;

/**
 * Updates the "n/total" counter as the pages change
 */
class LargeImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final VideoNotesLargeImageActivity activity;

    LargeImagePageChangeListener(VideoNotesLargeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The addition runs before the concatenation, so position 0 of 5 images shows "1/5".
        activity.currentNoteView.setText(position + 1 + "/" + activity.imageList.size());
    }
}
