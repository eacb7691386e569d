/*
 * Plain holder that pairs a recording's duration and file path with the activity; the fields are
 * mutable but have only getters.
 */
package com.sydedor.commonschool.videoinformation;

class RecordResult {
    final VideoDetailActivity activity;
    float duration;
    String filePath;

    public RecordResult(VideoDetailActivity activity, float duration, String filePath) {
        this.activity = activity;
        this.duration = duration;
        this.filePath = filePath;
    }

    public float getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }
}
