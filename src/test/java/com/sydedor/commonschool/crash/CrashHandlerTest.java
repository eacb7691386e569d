/*
 * Checks the crash handler that CrashHandlerManager.init installs. The first test puts a capturing
 * lambda in place as the default handler before init, so that init can take it as the handler to
 * pass the exception on to. It then sends an exception through whatever default handler is
 * installed after init and reads back the single file under HOWDO/log on external storage. The
 * second test inits with both flags false and expects the process to be killed instead.
 */
package com.sydedor.commonschool.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

/** Job 7: an uncaught exception is written to a crash file, then handed on to the previous handler (or ends the process). */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionIsWrittenWithDeviceInfoAndStackTrace() throws Exception {
        // Reports external storage as mounted, the state in which this test expects the crash file
        // to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A one-element array lets the lambda record the exception, because a lambda may only
        // capture effectively final locals.
        Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        CrashHandlerManager.getInstance().init(RuntimeEnvironment.getApplication(), true, true);
        IllegalStateException crash = new IllegalStateException("boom", new RuntimeException("cause"));
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        File[] logs = new File(Environment.getExternalStorageDirectory(), "HOWDO/log").listFiles();
        assertEquals(1, logs.length);
        // The name must be crash_, then a four-digit year and two-digit month and day joined by
        // hyphens, an underscore, the time as three two-digit fields joined by hyphens, and .txt.
        assertTrue(logs[0].getName().matches("crash_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.txt"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log.contains("versionName") && log.contains("MODEL"));
        assertTrue(log.contains("IllegalStateException: boom") && log.contains("RuntimeException: cause"));
        assertSame(crash, handedOn[0]);
    }

    @Test
    public void withoutTheDefaultHandlerTheProcessIsEnded() {
        CrashHandlerManager.getInstance().init(RuntimeEnvironment.getApplication(), false, false);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The Robolectric shadow records the kill instead of ending the test JVM, so the kill can
        // be asserted.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
