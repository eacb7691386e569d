/*
 * Wraps the recommendation list of one reply; the outer object exposes only data. Each Recommend
 * entry is read-only except for its subscribed and bought flags, which have setters and so can
 * change after loading without the list being fetched again.
 */
package com.sydedor.commonschool.model;

import java.util.List;

/**
 * school/getRecommendation 的返回：{code, msg, data:[推荐]}<p>
 */
public class RecommendModel {
    /**
     * This is null when the reply has no data array, since no default list is assigned.
     */
    private List<Recommend> data;

    public List<Recommend> getData() {
        return data;
    }

    /**
     * resourceType "1" 网校推荐，"2" 课程推荐；priceType 2 需购买，3 免费
     */
    public static class Recommend {
        private String recId;
        private String id;
        private String apiUdoUrl;
        private String resourceType;
        private String customer_title;
        private String customer_name;
        private String logo;
        /**
         * These flags are ints, unlike the string resourceType; isSubscribed and isBought can be
         * changed in place through their setters.
         */
        private int isSubscribed;
        private int priceType;
        private int isBought;
        private String courseId;
        private String courseName;
        /**
         * The price arrives as a string, while priceType is an int.
         */
        private String price;
        private String remoteId;

        public String getRecId() {
            return recId;
        }

        public String getId() {
            return id;
        }

        public String getApiUdoUrl() {
            return apiUdoUrl;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getCustomer_title() {
            return customer_title;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getLogo() {
            return logo;
        }

        public int getIsSubscribed() {
            return isSubscribed;
        }

        public void setIsSubscribed(int isSubscribed) {
            this.isSubscribed = isSubscribed;
        }

        public int getPriceType() {
            return priceType;
        }

        public int getIsBought() {
            return isBought;
        }

        public void setIsBought(int isBought) {
            this.isBought = isBought;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getPrice() {
            return price;
        }

        public String getRemoteId() {
            return remoteId;
        }
    }
}
