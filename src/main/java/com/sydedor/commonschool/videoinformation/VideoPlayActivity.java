/*
 * Plays the video whose URI arrives as the starting intent's data, and shows the intent's
 * video_title extra as the toolbar title with an up arrow. onCreate sets up the toolbar first and
 * then starts the video. onDestroy stops playback before the base class tears the activity down.
 */
package com.sydedor.commonschool.videoinformation;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;

/**
 * 视频播放：播放传入的视频地址（intent data），标题为 video_title
 */
public class VideoPlayActivity extends BaseActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("video_title"));
        setSupportActionBar(toolbar);
        // Turns on the up arrow only; this class does not handle what a tap on it does.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        videoView = (VideoView) findViewById(R.id.video_view);
        // The controller gives the user play, pause and seek controls over the view.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(getIntent().getData());
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback releases the player, and it runs before super.onDestroy so it acts while
        // the view is still attached.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
