/*
 * Wrapper for the news reply: data holds HotNews items, each with an id, title and URL.
 */
package com.sydedor.commonschool.model;

import java.util.List;

/**
 * school/getNews 的返回：{code, msg, data:[热点资讯]}<p>
 */
public class HotNewsModel {
    private List<HotNews> data;

    public List<HotNews> getData() {
        return data;
    }

    /**
     * A nested static class, so it is built without a HotNewsModel instance.
     */
    public static class HotNews {
        private String id;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
