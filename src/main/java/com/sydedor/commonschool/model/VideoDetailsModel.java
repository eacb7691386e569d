/*
 * Details of one video, delivered as the data of the generic item wrapper; the nested record is
 * read-only and mixes text fields with int counts.
 */
package com.sydedor.commonschool.model;

/**
 * 接口返回：视频详情
 */
public class VideoDetailsModel extends ModelGenericItem<VideoDetailsModel.VideoDetails> {

    /**
     * view_num, like_num, dislike_num and is_like are ints and default to 0 when missing from the
     * reply; the other fields are strings and default to null.
     */
    public static class VideoDetails {
        private String teacher_name;
        private String time;
        private String note_url;
        private String title;
        private String video_url;
        private int view_num;
        private String avator;
        private String school_name;
        /**
         * is_like is an int flag, not a boolean, so callers compare it with numbers.
         */
        private int is_like;
        private int like_num;
        private int dislike_num;

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getTime() {
            return time;
        }

        public String getNote_url() {
            return note_url;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo_url() {
            return video_url;
        }

        public int getView_num() {
            return view_num;
        }

        public String getAvator() {
            return avator;
        }

        public String getSchool_name() {
            return school_name;
        }

        public int getIs_like() {
            return is_like;
        }

        public int getLike_num() {
            return like_num;
        }

        public int getDislike_num() {
            return dislike_num;
        }
    }
}
