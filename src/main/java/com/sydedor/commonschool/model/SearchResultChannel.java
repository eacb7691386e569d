/*
 * One channel found by a school search. All fields are read-only except isSubscribed, which has a
 * setter, so a result can be marked followed or unfollowed after the search without searching
 * again.
 */
package com.sydedor.commonschool.model;

/**
 * school/searchSchool 返回的一个频道<p>
 */
public class SearchResultChannel {
    /**
     * The id is numeric, unlike the string ids of Recommend.
     */
    private int id;
    private String customerTitle;
    private String customerName;
    private String logo;
    private String apiUdoUrl;
    /** 0 未向校外开放，1 开放 */
    private int isAuthorized;
    /** 0 未关注，1 已关注 */
    private int isSubscribed;

    public int getId() {
        return id;
    }

    public String getCustomerTitle() {
        return customerTitle;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getLogo() {
        return logo;
    }

    public String getApiUdoUrl() {
        return apiUdoUrl;
    }

    public int getIsAuthorized() {
        return isAuthorized;
    }

    public int getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(int isSubscribed) {
        this.isSubscribed = isSubscribed;
    }
}
