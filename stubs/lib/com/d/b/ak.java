// Short name under which the app calls Picasso; hands on to it.
package com.d.b;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class ak {
    private final Picasso picasso;

    private ak(Picasso picasso) {
        this.picasso = picasso;
    }

    public static ak a(Context context) {
        return new ak(Picasso.with(context));
    }

    public ar a(String path) {
        return new ar(picasso.load(path));
    }

    public void b(String path) {
        picasso.invalidate(path);
    }
}
