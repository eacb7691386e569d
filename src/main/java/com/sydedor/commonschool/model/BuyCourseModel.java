/*
 * Model for the purchasable-course list. The outer class has no fields and only groups two
 * Serializable types: a channel with its price and course list, and each course's id, name, price
 * and remote id.
 */
package com.sydedor.commonschool.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购买课程：order/courselist 返回的频道及其课程<p>
 */
public class BuyCourseModel {

    /**
     * Serializable, so a channel and its courses can be put into an Intent or Bundle as one
     * object.
     */
    public static class BuyCourseInfo implements Serializable {
        private int channel_id;
        private String channel_name;
        private String channel_title;
        private String channel_image;
        private int channel_price;
        private List<CourseInfo> course_list;

        public int getChannel_id() {
            return channel_id;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public String getChannel_title() {
            return channel_title;
        }

        public String getChannel_image() {
            return channel_image;
        }

        public int getChannel_price() {
            return channel_price;
        }

        public List<CourseInfo> getCourse_list() {
            return course_list;
        }
    }

    public static class CourseInfo implements Serializable {
        /**
         * A boxed Integer, unlike the other numbers, so a missing id stays null instead of
         * becoming 0.
         */
        private Integer id;
        private String name;
        private int price;
        private int remoteId;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public int getRemoteId() {
            return remoteId;
        }
    }
}
