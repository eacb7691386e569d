// Stand-in for LitePal's LitePalApplication (LitePal is not served here): keeps the application context.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        // Null before onCreate; LitePal throws instead.
        return context;
    }
}
