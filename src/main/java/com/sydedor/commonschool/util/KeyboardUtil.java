/*
 * Checks a touch against an EditText's on-screen box and hides the soft keyboard for a view's
 * window. The two methods share no state, so a caller runs the check first and then hides the
 * keyboard only when it returns true.
 */
package com.sydedor.commonschool.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘<p>
 */
public class KeyboardUtil {

    /** 点击位置在输入框之外时收起键盘 */
    public static boolean shouldHideKeyboard(View v, MotionEvent event) {
        // Only an EditText can cause hiding; any other view, or null, gives false.
        if (v instanceof EditText) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            float x = event.getX();
            float y = event.getY();
            // Edges count as inside. With the field at (0,100) and 300x50 in size, y=150 is inside
            // and y=151 is outside.
            return x < location[0] || x > location[0] + v.getWidth()
                    || y < location[1] || y > location[1] + v.getHeight();
        }
        return false;
    }

    public static void hideKeyboard(View v) {
        InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the system service is missing, nothing is hidden.
        if (manager != null) {
            manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
