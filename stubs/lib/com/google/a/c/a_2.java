// Short name under which the app calls Gson's TypeToken; b() is getType().
package com.google.a.c;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class a_2<T> extends TypeToken<T> {

    public Type b() {
        return getType();
    }
}
