/*
 * On any touch, stops voice playback and clears the playing row.
 */
package com.sydedor.commonschool.videoinformation;

import android.view.MotionEvent;
import android.view.View;

/**
 * On touch, stop the currently playing voice if there is one.
 */
class StopVoicePlayTouchListener implements View.OnTouchListener {
    final VideoDetailActivity activity;

    StopVoicePlayTouchListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.voicePlayer != null && activity.voicePlayer.isPlaying()) {
            activity.voicePlayer.stop();
            VideoDetailActivity.isPlayingVoice = false;
            // The old row is re-rendered before playingPosition is reset to -1.
            activity.commentAdapter.notifyItemChanged(activity.playingPosition);
            activity.playingPosition = -1;
        }
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
