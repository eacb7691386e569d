/*
 * Wrapper for the school list reply, holding the channel array plus a size count.
 */
package com.sydedor.commonschool.model;

import java.util.List;

/**
 * school/getSchool 的返回：{code, msg, data:[频道], size}<p>
 */
public class DiscoveryItemManager {
    private List<DiscoveryItem> data;
    private int size;

    public List<DiscoveryItem> getData() {
        return data;
    }

    public int getSize() {
        return size;
    }
}
