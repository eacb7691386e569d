/*
 * Reacts to two recorder broadcasts. A "Recording_too_long" message posts the recording at once
 * with a clamped, rounded duration and resets the record button. An upload-finished broadcast
 * reloads comments from the first page. Other actions and messages are ignored.
 */
package com.sydedor.commonschool.videoinformation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydedor.commonschool.bnup.R;

class RecorderBroadcastReceiver extends BroadcastReceiver {
    final VideoDetailActivity activity;

    RecorderBroadcastReceiver(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.sydedor.commonschool.videoinformation.RECORDER")) {

            String recMsg = intent.getStringExtra("RecorderMsg");
            if (!recMsg.isEmpty()) {
                if (recMsg.equals("Recording_too_long")) {
                    // A missing Seconds extra defaults to 60.
                    float duration = intent.getFloatExtra("Seconds", 60);
                    // clamp the duration to 1..60 seconds
                    if (duration > 60f) {
                        duration = 60f;
                    } else if (duration < 1f) {
                        duration = 1f;
                    }
                    String filePath = intent.getStringExtra("FilePath");
                    // Math.round gives whole seconds: 12.6 becomes 13, 72 is clamped to 60, and
                    // 0.3 is raised to 1.
                    activity.postComment(Math.round(duration), filePath);
                    activity.recorderButton.setBackgroundResource(R.drawable.btn_recorder_normal);
                    activity.recorderButton.setText(R.string.str_record_normal);
                }
            }
        } else if (action.equals("com.sydedor.commonschool.videoinformation.UPLOADFINISH")) {
            activity.loadCommentList("pre", "0", "0");
        }
    }
}
