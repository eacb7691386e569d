/*
 * Starts playback once the shared player is prepared and switches the row's icon to its animated
 * state.
 */
package com.sydedor.commonschool.videoinformation;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.sydedor.commonschool.bnup.R;

/**
 * Voice onPrepared handling, start playing
 */
class VoicePreparedListener implements MediaPlayer.OnPreparedListener {
    final CommentClickHandler handler;
    final String voiceUrl;
    final ImageView icon;

    VoicePreparedListener(CommentClickHandler handler, String sourceUrl, ImageView voiceFrom) {
        this.handler = handler;
        this.voiceUrl = sourceUrl;
        this.icon = voiceFrom;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        handler.activity.voicePlayer.start();
        // The URL and flag are static fields on VideoDetailActivity, so they are shared beyond
        // this instance.
        VideoDetailActivity.playingVoiceUrl = voiceUrl;
        VideoDetailActivity.isPlayingVoice = true;
        // The new drawable must be an AnimationDrawable, because the next line casts it and starts
        // the animation.
        icon.setImageResource(R.drawable.voice_from_icon);
        ((AnimationDrawable) icon.getDrawable()).start();
    }
}
