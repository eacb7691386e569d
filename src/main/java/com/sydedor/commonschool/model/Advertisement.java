/*
 * Advertisement page model that holds only the page URL.
 */
package com.sydedor.commonschool.model;

/**
 * 广告页
 */
public class Advertisement {
    private String url;

    public String getUrl() {
        return url;
    }
}
