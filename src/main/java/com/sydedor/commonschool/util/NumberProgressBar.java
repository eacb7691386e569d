/*
 * Horizontal ProgressBar whose only constructor is the XML one, which forces the platform's
 * horizontal style attribute in place of the default.
 */
package com.sydedor.commonschool.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条（下载进度）<p>
 */
public class NumberProgressBar extends ProgressBar {

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
