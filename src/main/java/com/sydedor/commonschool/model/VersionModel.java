/*
 * Holds a version check reply whose data is a nested Version record of update type, version,
 * description and url, all kept as strings. data is null if the reply has none.
 */
package com.sydedor.commonschool.model;

/**
 * 版本检查结果
 */
public class VersionModel {
    private Version data;

    public Version getData() {
        return data;
    }

    public static class Version {
        private String update_type;
        private String version;
        private String desc;
        private String url;

        public String getUpdate_type() {
            return update_type;
        }

        public String getVersion() {
            return version;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }
    }
}
