// Short name under which the app calls loopj's PersistentCookieStore.
package com.b.a.a;

import android.content.Context;

import com.loopj.android.http.PersistentCookieStore;

public class w extends PersistentCookieStore {
    public w(Context context) {
        super(context);
    }
}
