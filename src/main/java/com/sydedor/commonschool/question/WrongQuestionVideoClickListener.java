/*
 * Opens the video player for one video from the finished-exercise screen. It passes the URL as the
 * intent data, along with the title, the video id, a content type of 3 and a page-from marker.
 */
package com.sydedor.commonschool.question;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sydedor.commonschool.util.ObjectUtil;
import com.sydedor.commonschool.videoinformation.VideoPlayActivity;

/**
 * 视频点击回调
 */
class WrongQuestionVideoClickListener implements View.OnClickListener {
    final DoHomeworkFinshExerciseActivity activity;
    final String url;
    final String title;
    final String videoId;

    WrongQuestionVideoClickListener(DoHomeworkFinshExerciseActivity activity, String url, String title, String videoId) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.videoId = videoId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        // When ObjectUtil.isEmpty reports the URL empty, no screen opens and the click does
        // nothing.
        if (!ObjectUtil.isEmpty(url)) {
            intent.setData(Uri.parse(url));
            intent.putExtra("content_type", 3);
            intent.putExtra("video_title", title);
            intent.putExtra("VIDEO_ID", videoId);
            intent.putExtra("PAGE_FROM", "wrongQuestion");
            activity.startActivity(intent);
        }
    }
}
