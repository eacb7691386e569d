package com.sydedor.commonschool.videoinformation;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.sydedor.commonschool.bnup.R;

/**
 * Voice onCompletion handling, stop playing
 */
class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final CommentClickHandler handler;
    final ImageView icon;

    VoiceCompletionListener(CommentClickHandler handler, ImageView voiceFrom) {
        this.handler = handler;
        this.icon = voiceFrom;
    }

    /**
     * Swaps in a static icon, which ends the animation; playingPosition is kept, so tapping this
     * row again replays it.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.activity.voicePlayer.stop();
        VideoDetailActivity.isPlayingVoice = false;
        icon.setImageResource(R.drawable.voice_playing);
    }
}
