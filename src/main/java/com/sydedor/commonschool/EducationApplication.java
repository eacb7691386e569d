/*
 * Application subclass that starts crash reporting, keeps a static reference to itself and owns
 * one persistent cookie store built from the application context. getVersionName reads the
 * installed package's version name for callers.
 */
package com.sydedor.commonschool;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.loopj.android.http.PersistentCookieStore;
import com.sydedor.commonschool.crash.CrashHandlerManager;
import com.tencent.bugly.crashreport.CrashReport;

import org.litepal.LitePalApplication;

public class EducationApplication extends LitePalApplication
{
	private static EducationApplication instance;
	private PersistentCookieStore cookieStore;

	@Override
	public void onCreate()
	{
		super.onCreate();
        initCrashReport();
		instance = this;
		cookieStore = new PersistentCookieStore(getApplicationContext());
		// Bugly reporting is set up before the local crash handler, because CrashHandler captures
		// whatever default uncaught-exception handler exists when it is built and can forward
		// crashes to it.
		CrashHandlerManager.getInstance().init(this,true,true);
	}

	public PersistentCookieStore getCookieStore()
	{
		return cookieStore;
	}

	/**
	 * Returns "1.0" when the lookup throws or the version name is null or empty; otherwise a
	 * package with versionName 2.3, for example, returns "2.3".
	 */
	public String getVersionName(){
		String pkName = this.getPackageName();
        String versionName = "1.0";
        try {
            PackageInfo pkInfo = this.getPackageManager().getPackageInfo(pkName, 0);
            versionName = pkInfo.versionName;
            if (versionName != null && versionName.length() > 0)
                return versionName;
            else
                return "1.0";
        } catch (Exception e) {
        }
        return versionName;
	}

	private void initCrashReport() {
		Context context = getApplicationContext();
		CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
	}
}
