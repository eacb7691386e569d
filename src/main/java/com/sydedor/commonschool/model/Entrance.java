/*
 * Service entrance that holds only its URL.
 */
package com.sydedor.commonschool.model;

/**
 * 服务入口<p>
 */
public class Entrance {
    private String url;

    public String getUrl() {
        return url;
    }
}
