/*
 * Installs a CrashHandler as the process-wide default uncaught-exception handler, through one
 * shared manager instance.
 */
package com.sydedor.commonschool.crash;

import android.app.Application;
import android.content.Context;

public final class CrashHandlerManager
{

	private Context appContext;
	private CrashHandler crashHandler;

	public static CrashHandlerManager getInstance()
	{
		return CrashHandlerHolder.instance;
	}

	CrashHandlerManager()
	{
	}

	public void init(Context applicationContext, boolean saveOnExternal, boolean invokeDefaultHandler)
	{

		if (!(applicationContext instanceof Application))
		{
			throw new IllegalArgumentException("UncaughtExcptHandler: must take Application context");
		}
		appContext = applicationContext;

		crashHandler = new CrashHandler(appContext, saveOnExternal, invokeDefaultHandler);

		// Each call builds a new CrashHandler that captures the current default, so calling init a
		// second time wraps the first handler.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}
}
