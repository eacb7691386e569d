// Short name under which the app calls Picasso's RequestCreator; hands on to it.
package com.d.b;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public class ar {
    private final RequestCreator creator;

    ar(RequestCreator creator) {
        this.creator = creator;
    }

    public ar a() {
        creator.fit();
        return this;
    }

    public ar c() {
        creator.centerInside();
        return this;
    }

    public ar d() {
        creator.centerCrop();
        return this;
    }

    public ar a(int placeholderResId) {
        creator.placeholder(placeholderResId);
        return this;
    }

    public ar b(int errorResId) {
        creator.error(errorResId);
        return this;
    }

    public void a(ImageView target) {
        creator.into(target);
    }
}
