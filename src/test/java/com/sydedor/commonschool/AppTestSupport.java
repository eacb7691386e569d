/*
 * Base for Robolectric tests of the app. Before each test it fetches BackendServer.get() and
 * registers a content provider under the media store authority, and it offers helpers that drive
 * the main looper in real time. waitFor is the core loop, and signIn and waitForStarted build on
 * it. network swaps the shadow connectivity manager's active network, and viewWithText searches
 * view trees. Tests change server.state to shape what the app receives.
 */
package com.sydedor.commonschool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.db.DatabaseUtil;
import com.sydedor.commonschool.login.LoginActivity;

import com.sydedor.commonschool.server.BackendServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in (state reset from its seed) before each test, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Kept in a field so subclasses can reach server.state, server.base and receivedAt.
        server = BackendServer.get();
        // Registered in each @Before, so every test's application answers calls under
        // MediaStore.AUTHORITY through MediaScannerStandIn.
        Robolectric.setupContentProvider(MediaScannerStandIn.class, MediaStore.AUTHORITY);
    }

    /** Stands in for the system's media scanner, asked for the camera's file:// output: it answers the file itself. */
    public static class MediaScannerStandIn extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(path)));
            return out;
        }

        /**
         * The remaining overrides do nothing. onCreate reports success so the provider can be
         * used, and query, insert, delete and update return null or 0.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }


    /** Runs the main looper in real time until the condition holds; false after 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        // The bound is wall-clock time, not looper time, because replies from background threads
        // arrive in real time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Advancing the looper 10 ms delivers posted and delayed messages before the condition
            // is checked. The sleep afterwards gives other threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up, reported the same as a timeout.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Takes the device off the network (null) or puts it back on (with what going off returned). */
    public static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read before the change, so the caller can later restore it by passing this value back.
        NetworkInfo before = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(info);
        return before;
    }

    /** Signs the seeded user in through the login screen, as a user would. */
    public static void signIn() {
        // Builds a fresh LoginActivity on every call; setup runs it through create, start and
        // resume so its views exist.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        // Sign-in counts as done once DatabaseUtil holds a current account; otherwise the test
        // fails after the wait.
        assertTrue(waitFor(() -> DatabaseUtil.getCurrentAccount() != null));
        // Drains every queued started intent, so the screens that sign-in opened don't surface in
        // a later waitForStarted.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the main screen that the login opened: tests start the screens they need themselves
        }
    }

    /** Waits for the next activity that the app starts; null after 10 s. */
    public static Intent waitForStarted(Activity activity) {
        // A one-element array lets the lambda store what it found, since lambdas can capture only
        // effectively final locals.
        Intent[] started = new Intent[1];
        // Each poll pops one intent off the queue, so the first non-null one is kept and ends the
        // wait.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The first view under root whose text is this text, or null. */
    public static View viewWithText(View root, String text) {
        // contentEquals compares against any CharSequence, so spanned text matches by its
        // characters. A match returns before the children are searched, which gives a depth-first,
        // parent-first search.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
