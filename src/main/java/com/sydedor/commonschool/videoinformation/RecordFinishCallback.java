/*
 * Posts a finished recording as a comment when it lasts at least one second and the file has data;
 * otherwise it deletes the file if one exists, as with a 0.6-second clip.
 */
package com.sydedor.commonschool.videoinformation;

import java.io.File;

class RecordFinishCallback implements RecordFinishListener {
    final VideoDetailActivity activity;

    RecordFinishCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordFinish(float duration, String filePath) {
        File tempFile = new File(filePath);
        if (duration >= 1.0f && tempFile.length() > 0L) {
            activity.postComment(duration, filePath);
        } else if (tempFile.exists()) {
            tempFile.delete();
        }
    }
}
