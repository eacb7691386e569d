/*
 * Generic wrapper for replies whose data is a list of T.
 */
package com.sydedor.commonschool.model;

import java.util.List;

/**
 * 接口返回：{code, msg, data:[...]}<p>
 */
public class ModelGenericList<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    /**
     * Returns false both for a missing list and for an empty one, so one check covers both cases.
     */
    public boolean hasValidData() {
        return data != null && !data.isEmpty();
    }
}
