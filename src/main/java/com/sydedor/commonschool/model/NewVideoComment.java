/*
 * Video comment model: sender and receiver ids and names, sender photo, text content, voice URL
 * and length, video URL and type, like count and state, time strings, and a local group title.
 * Only the like fields and the group title can change after creation.
 */
package com.sydedor.commonschool.model;

/**
 * 视频评论（文字、语音或视频回复）；groupTitle 不为空时是列表的分组标题行
 */
public class NewVideoComment {
    private String comment_id;
    private String user_id;
    private String from_user_id;
    private String from_user_name;
    private String from_user_photo;
    private String to_user_id;
    private String to_user_name;
    private String content;
    private String voice_url;
    /**
     * voice_length is an int, while time, sec and inc are kept as strings.
     */
    private int voice_length;
    private String video_url;
    private int video_type;
    private int like_num;
    private int is_like;
    private String time;
    private String sec;
    private String inc;
    /**
     * Marked transient, so serialization skips it; it never comes from the response and is set
     * only through setGroupTitle.
     */
    private transient String groupTitle;

    public String getComment_id() {
        return comment_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public String getFrom_user_name() {
        return from_user_name;
    }

    public String getFrom_user_photo() {
        return from_user_photo;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public String getContent() {
        return content;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public int getVoice_length() {
        return voice_length;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getVideo_type() {
        return video_type;
    }

    public int getLike_num() {
        return like_num;
    }

    public int getIs_like() {
        return is_like;
    }

    /**
     * Like count and like state are set separately and nothing here keeps them in step, so a
     * caller that changes one must also change the other.
     */
    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public String getTime() {
        return time;
    }

    public String getSec() {
        return sec;
    }

    public String getInc() {
        return inc;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }
}
