/*
 * Thin wrappers over android.util.Log. log, d and debug all write at debug level, i and info write
 * at info level, and w writes a warning.
 */
package com.sydedor.commonschool.util;

import android.util.Log;

/**
 * 日志工具<p>
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        // String.valueOf logs a null message as the text "null" instead of passing null on to Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
