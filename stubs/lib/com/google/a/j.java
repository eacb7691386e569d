// Short name under which the app calls Gson; hands on to it.
package com.google.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class j {
    private final Gson gson = new Gson();

    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T a(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String a(Object src) {
        return gson.toJson(src);
    }
}
