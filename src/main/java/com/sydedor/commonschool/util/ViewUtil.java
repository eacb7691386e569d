/*
 * Marks a view to fit system windows through ViewCompat.
 */
package com.sydedor.commonschool.util;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * View 工具<p>
 */
public class ViewUtil {

    public static void fitSystemWindows(View view) {
        ViewCompat.setFitsSystemWindows(view, true);
    }
}
