/*
 * Explanation video for a question, with a read-only business id and title.
 */
package com.sydedor.commonschool.model;

/**
 * 题目的讲解视频
 */
public class AnswerVideo {
    private String video_business_id;
    private String video_title;

    public String getVideo_business_id() {
        return video_business_id;
    }

    public String getVideo_title() {
        return video_title;
    }
}
