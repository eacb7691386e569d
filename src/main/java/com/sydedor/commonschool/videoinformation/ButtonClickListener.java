/*
 * Forwards every click on its view to the activity's toggleVoiceInput and keeps no state of its
 * own.
 */
package com.sydedor.commonschool.videoinformation;

import android.view.View;

/**
 * Click listener that toggles the voice input
 */
class ButtonClickListener implements View.OnClickListener {
    final VideoDetailActivity activity;

    ButtonClickListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleVoiceInput();
    }
}
