/*
 * Marked Serializable; both picture fields are strings read from the reply.
 */
package com.sydedor.commonschool.model;

import java.io.Serializable;

/**
 * 视频笔记（一页）
 */
public class VideoNotes implements Serializable {
    private String small_pic;
    private String big_pic;

    public String getSmall_pic() {
        return small_pic;
    }

    public String getBig_pic() {
        return big_pic;
    }
}
