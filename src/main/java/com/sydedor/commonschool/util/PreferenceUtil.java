/*
 * Reads and writes single values in the app's default SharedPreferences. Every call resolves the
 * store from the Context it is given, so the class holds no state and callers can pass any
 * Context.
 */
package com.sydedor.commonschool.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 读写<p>
 */
public class PreferenceUtil {

    private static SharedPreferences preferences(Context context) {
        // Going through the application context means the lookup does not depend on which Activity
        // or Service is passed in.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // Each put opens its own editor; apply updates the in-memory values at once and writes to
        // disk in the background, returning no result.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
