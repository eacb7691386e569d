/*
 * Colours the status bar either with a darkened form of a given colour or fully transparent. Both
 * methods first set the flag that lets the window draw the system bar background.
 */
package com.sydedor.commonschool.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

/**
 * 状态栏颜色<p>
 */
public class StatusBarUtil {

    /** alpha: 0 不透明 ~ 255 全黑 */
    public static void setColor(Activity activity, int color, int alpha) {
        // a is the share of brightness kept. Alpha 51 gives 0.8, so a red channel of 200 becomes
        // 160; alpha 0 keeps the colour and alpha 255 gives black.
        float a = 1 - alpha / 255f;
        int red = (int) ((color >> 16 & 0xff) * a);
        int green = (int) ((color >> 8 & 0xff) * a);
        int blue = (int) ((color & 0xff) * a);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Color.rgb gives an opaque colour, so the input colour's own alpha byte is dropped.
        activity.getWindow().setStatusBarColor(Color.rgb(red, green, blue));
    }

    public static void setTransparent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
