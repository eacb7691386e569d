// Stand-in for the Bugly SDK's CrashReport (a crash-reporting service, not rebuilt): records its settings only.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String appId;
    private static String userId;

    public static void initCrashReport(Context context, String id, boolean debug) {
        // Only stored; Bugly starts crash capture here.
        appId = id;
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
