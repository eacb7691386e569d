/*
 * Handles the video button on the finished-exercise screen, reading the activity's videoList,
 * which VideoListCallback fills. A null or empty list disables the button and schedules a no-video
 * notice. Exactly one video opens its detail screen by business id. More than one dims the
 * background to 0.5 and shows the video list popup.
 */
package com.sydedor.commonschool.question;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.sydedor.commonschool.videoinformation.VideoDetailActivity;

/**
 * 完成任务点击播放回调
 */
class FinishVideoClickListener implements View.OnClickListener {
    final DoHomeworkFinshExerciseActivity activity;

    FinishVideoClickListener(DoHomeworkFinshExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no videos the button is disabled and a notice runs after 2000 ms.
        // FinishNoVideoCallback enables the button again when that request finishes.
        if (activity.videoList == null || activity.videoList.size() == 0) {
            activity.videoButton.setEnabled(false);
            new Handler().postDelayed(new VideoNoticeRunnable(this), 2000);
        } else {
            // A null sole entry makes the tap do nothing.
            if (activity.videoList.size() == 1) {
                if (activity.videoList.get(0) != null) {
                    Intent intent = new Intent(activity, VideoDetailActivity.class);
                    intent.putExtra("VIDEO_ID", activity.videoList.get(0).getVideo_business_id());
                    activity.startActivity(intent);
                }
            } else {
                // The popup is built only when VideoListCallback got a non-empty list; if it is
                // still null, the tap does nothing.
                if (activity.videoListPopup != null) {
                    activity.setBackgroundAlpha(0.5f);
                    activity.videoListPopup.show();
                    // A new dismiss listener is attached on each opening, after show has returned.
                    activity.videoListPopup.getPopupWindow().setOnDismissListener(new VideoPopupDismissListener(this));
                }
            }
        }
    }
}
