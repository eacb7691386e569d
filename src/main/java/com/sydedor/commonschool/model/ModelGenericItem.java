/*
 * Generic wrapper for replies whose data is a single object of type T.
 */
package com.sydedor.commonschool.model;

/**
 * 接口返回：{code, msg, data:{...}}<p>
 */
public class ModelGenericItem<T> {
    private T data;

    public T getData() {
        return data;
    }
}
