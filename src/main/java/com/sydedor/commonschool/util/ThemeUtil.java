/*
 * Tints drawables through the support DrawableCompat API and reads the current theme's
 * colorPrimary as an int colour.
 */
package com.sydedor.commonschool.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.sydedor.commonschool.bnup.R;

/**
 * 主题色<p>
 */
public class ThemeUtil {

    public static Drawable tint(Drawable drawable, ColorStateList colors) {
        // Callers must use the returned drawable, because the tint is set on the wrapper.
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    public static int getThemeColor(Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        // Gives 0 when the theme does not resolve the attribute.
        int color = a.getColor(0, 0);
        // The TypedArray is recycled only after the colour has been read from it.
        a.recycle();
        return color;
    }
}
