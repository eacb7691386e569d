/*
 * Wraps a single MediaPlayer for the whole life of the object. prepare resets the player and
 * starts loading in the background; start is valid only after the OnPreparedListener has fired;
 * stop returns the player to idle so another prepare can follow. Callers register their callbacks
 * through the setters, and the fixed internal listeners forward to them.
 */
package com.sydedor.commonschool.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 语音播放：对 MediaPlayer 的简单封装，prepare 后异步准备，准备好时回调 OnPreparedListener
 */
public class VoicePlayer {
    private static final String TAG = VoicePlayer.class.getSimpleName();

    private final MediaPlayer player = new MediaPlayer();
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;

    public VoicePlayer() {
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The forwarding listeners are installed once, so the setters below can swap or clear
        // callbacks at any time without touching the MediaPlayer.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
    }

    /** 停止当前播放并异步准备新的音频 */
    public void prepare(String url) {
        try {
            // reset comes first because setDataSource is only allowed in the idle state; it also
            // stops any voice that is playing.
            player.reset();
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Failures are only logged, so for a URL that could not be set onPrepared never fires.
            LogUtil.w(TAG, "prepare failed: " + e);
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void start() {
        player.start();
    }

    public void stop() {
        // MediaPlayer.stop runs only while playing; reset works from any state and leaves the
        // player ready for the next prepare.
        if (player.isPlaying()) {
            player.stop();
        }
        player.reset();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }
}
