/*
 * A channel (school) from the school list: id, names, logo, API URL, openness flag and follow
 * state. Only the follow state has a setter.
 */
package com.sydedor.commonschool.model;

/**
 * 频道（学校）：school/getSchool 返回的一项<p>
 */
public class DiscoveryItem {
    private int id;
    private String name;
    private String customerName;
    private String logo;
    private String apiUdoUrl;
    /** "0" 未向校外开放，"1" 开放 */
    private String isAuthorized;
    /** 0 未关注，1 已关注 */
    private int isSubscribed;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public String getIsAuthorized() {
        return isAuthorized;
    }

    public int getIsSubscribed() {
        return isSubscribed;
    }

    /**
     * The only setter, so follow state is the one value callers can change on an existing item.
     */
    public void setIsSubscribed(int isSubscribed) {
        this.isSubscribed = isSubscribed;
    }
}
