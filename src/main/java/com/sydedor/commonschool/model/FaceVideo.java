/*
 * Review video a teacher recorded for a question, with a read-only id, title and URL.
 */
package com.sydedor.commonschool.model;

/**
 * 老师针对该题录制的面批视频
 */
public class FaceVideo {
    private String video_id;
    private String video_title;
    private String video_url;

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_url() {
        return video_url;
    }
}
