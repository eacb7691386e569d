/*
 * One read-only banner: its type, target URLs, school and customer details, logo and follow state.
 */
package com.sydedor.commonschool.model;

/**
 * /school/getBanner 返回的一个轮播图；bannerType "2" 打开网校，其他打开 bannerUrl<p>
 */
public class BannerList {
    private String id;
    private String bannerType;
    private String apiUdoUrl;
    private String customerTitle;
    private String customerName;
    private String logo;
    private String school;
    /**
     * The only numeric field; the type and the other values arrive as strings.
     */
    private int isSubscribed;
    private String bannerUrl;

    public String getId() {
        return id;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getApiUdoUrl() {
        return apiUdoUrl;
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

    public String getSchool() {
        return school;
    }

    public int getIsSubscribed() {
        return isSubscribed;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
