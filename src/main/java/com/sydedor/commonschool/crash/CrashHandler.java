/*
 * Uncaught-exception handler that writes a crash report before the app ends. On a crash it gathers
 * the package version and every field of android.os.Build into a map, adds the full stack trace,
 * and writes each entry to a timestamped text file on external storage or in app-private files. It
 * then either hands the exception to the handler that was the default when it was built, or kills
 * its own process.
 */
package com.sydedor.commonschool.crash;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.sydedor.commonschool.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

final class CrashHandler implements Thread.UncaughtExceptionHandler
{

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private boolean useDefaultHandler;
	private boolean saveToExternal;
	/**
	 * Concurrent map reused across crashes: keys are overwritten, and the report follows the map's
	 * iteration order, not the order entries were put.
	 */
	private ConcurrentHashMap<String, String> deviceInfo;
	private static String reportTag;
	private static int reportCode;

	public CrashHandler(Context context, boolean external, boolean defaultHandler)
	{
		saveToExternal = external;
		// Only an Application context is accepted, so the handler never holds an activity.
		if (!(context instanceof Application))
		{
			throw new IllegalArgumentException("ExcptHandler: must take Application context");
		}
		this.context = context;

		useDefaultHandler = defaultHandler;
		// Captured before CrashHandlerManager installs this handler, this is the handler crashes
		// are forwarded to when useDefaultHandler is true.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		deviceInfo = new ConcurrentHashMap<String, String>();
		reportTag = "";
		reportCode = -1;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		ex.printStackTrace();

		handleException(ex);

		if (useDefaultHandler)
		{
			defaultHandler.uncaughtException(thread, ex);
		} else
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private boolean handleException(Throwable ex)
	{
		if (ex == null)
		{
			return true;
		}

		collectDeviceInfo(context);

		saveCrashInfo(ex);

		return true;
	}

	private void collectDeviceInfo(Context ctx)
	{
		try
		{
			PackageManager pm = ctx.getPackageManager();

			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null)
			{
				deviceInfo.put("versionName", pi.versionName == null ? "not set" : pi.versionName);
				deviceInfo.put("versionCode", String.valueOf(pi.versionCode));
			}
		} catch (PackageManager.NameNotFoundException e)
		{
			LogUtil.log("ExcptHandler", "Error while collect package info");
			e.printStackTrace();
		}

		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields)
		{
			try
			{
				field.setAccessible(true);
				// Build fields are static, hence get(null); a field whose value is null throws on
				// toString and is logged and skipped without stopping the loop.
				deviceInfo.put(field.getName(), field.get(null).toString());
			} catch (Exception e)
			{
				LogUtil.log("ExcptHandler", "Error while collect crash info");
				e.printStackTrace();
			}
		}
	}

	private void saveCrashInfo(Throwable ex)
	{

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Each cause is printed again on its own after the top-level trace, so the report repeats
		// the chain below the first trace.
		while (null != cause)
		{
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();

		String result = writer.toString();
		deviceInfo.put("STACK_TRACE", result);

		writeCrashFile();
	}

	private void writeCrashFile()
	{
		FileOutputStream fos = null;
		try
		{
			String time = (new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss")).format(new Date());
			String fileName = "crash_" + time + ".txt";

			// sd card
			if (saveToExternal)
			{
				if (Environment.getExternalStorageState() != null
						&& Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{
					// External reports go to HOWDO/log under the storage root, created if missing.
					String path = Environment.getExternalStorageDirectory().getCanonicalPath() + "/HOWDO/log/";
					File dir = new File(path);
					dir.mkdirs();
					File file = new File(dir.getCanonicalPath() + "/" + fileName);
					file.createNewFile();
					fos = new FileOutputStream(file);
				}
			}

			// app data, also when external storage is not mounted
			if (null == fos)
			{
				fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			}

			// Each entry is written as "<<<<<- key ->>>>>" on one line, the value on the next,
			// then a blank line; any exception ends the write, and finally still closes the
			// stream.
			for (String key : deviceInfo.keySet())
			{
				fos.write(("<<<<<- ").getBytes());
				fos.write(key.getBytes());
				fos.write((" ->>>>>").getBytes());
				fos.write(("\n").getBytes());
				fos.write(deviceInfo.get(key).getBytes());
				fos.write(("\n").getBytes());
				fos.write(("\n").getBytes());
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (null != fos)
			{
				try
				{
					fos.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

}
