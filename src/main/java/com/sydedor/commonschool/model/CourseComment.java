/*
 * Course comment list: data holds the comments, each with its author, time, like value, content
 * and the comment it replies to.
 */
package com.sydedor.commonschool.model;

import java.util.List;

/**
 * 课程评论列表：{code, msg, data:[评论]}<p>
 */
public class CourseComment {
    private List<CommentList> data;

    public List<CommentList> getData() {
        return data;
    }

    /**
     * 一条评论；parent_comment 是被回复的评论
     */
    public static class CommentList {
        private String id;
        private String author_avator;
        private String author_name;
        private String create_time_fmt;
        private String video_like;
        private String content;
        /**
         * The same type as the enclosing comment, so a reply carries its parent, which can carry
         * its own parent in turn.
         */
        private CommentList parent_comment;

        public String getId() {
            return id;
        }

        public String getAuthor_avator() {
            return author_avator;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public String getCreate_time_fmt() {
            return create_time_fmt;
        }

        /**
         * video_like is kept as a string, not a number.
         */
        public String getVideo_like() {
            return video_like;
        }

        public String getContent() {
            return content;
        }

        public CommentList getParent_comment() {
            return parent_comment;
        }
    }
}
