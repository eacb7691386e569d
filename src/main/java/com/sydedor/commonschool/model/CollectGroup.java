/*
 * Favorite group with an id, a name and a membership flag, all read-only strings.
 */
package com.sydedor.commonschool.model;

/**
 * 收藏分组；is_collect "1" 表示当前题目已在该组
 */
public class CollectGroup {
    private String group_id;
    private String group_name;
    private String is_collect;

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getIs_collect() {
        return is_collect;
    }
}
