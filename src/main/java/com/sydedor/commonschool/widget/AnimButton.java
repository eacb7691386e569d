/*
 * A Button subclass whose three constructors pass straight to Button, so it adds no state, drawing
 * or behaviour of its own.
 */
package com.sydedor.commonschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button base of BuyButton.
 */
public class AnimButton extends Button {

    public AnimButton(Context context) {
        super(context);
    }

    public AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
