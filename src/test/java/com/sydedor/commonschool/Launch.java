/*
 * Walks the app from its launcher entry with no input. Each started activity is built, reported
 * and drawn, and the walk follows whatever activity the current one starts next. launch drives the
 * loop and keeps the quiet deadline. start turns an intent into a built activity, show prints the
 * visible texts and writes a PNG, and collectTexts gathers those texts. screens numbers every
 * report, dialogs included.
 */
package com.sydedor.commonschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydedor.commonschool.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (run only by name: mvn -q test -Dtest=Launch): starts the backend stand-in, launches the launcher
 * activity through the MAIN/LAUNCHER intent, runs the main looper in real time for a bounded while, follows each
 * activity that is started, and prints each screen's class and visible texts, with a PNG of each in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /**
     * Count of reports so far; it prefixes each PNG name and ends the summary line.
     */
    private int screens;

    @Test
    public void launch() throws Exception {
        System.out.println("backend stand-in at " + BackendServer.get().base);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(intent);
        Dialog shownDialog = null;
        // The walk ends after 8 s with no new screen or dialog, and after 60 s at most. Each new
        // screen or dialog pushes quietUntil 8 s further on.
        long quietUntil = System.currentTimeMillis() + 8000;
        long end = System.currentTimeMillis() + 60000;
        while (activity != null && System.currentTimeMillis() < Math.min(quietUntil, end)) {
            // Looper time and a real sleep advance together, so both posted work and background
            // replies get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // shownDialog keeps one dialog from being reported on every pass; only a newly showing
            // one is reported.
            if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                shownDialog = dialog;
                show("dialog on " + activity.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                quietUntil = System.currentTimeMillis() + 8000;
            }
            // Only the current activity's queue is read; a started intent replaces it as the
            // activity being followed.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // A null from start, for an intent that resolves outside the app, ends the loop.
                activity = start(next);
                quietUntil = System.currentTimeMillis() + 8000;
            }
        }
        System.out.println("done: " + screens + " screens in target/screens/");
    }

    private Activity start(Intent intent) throws Exception {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        // An explicit intent names its class. An implicit one takes the first activity the package
        // manager resolves; at first this is the MAIN/LAUNCHER activity.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : found.isEmpty() ? null : found.get(0).activityInfo.name;
        if (name == null) {
            System.out.println("started outside the app: " + intent);
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // One idle runs what the lifecycle posted, before the screen is captured.
        shadowOf(Looper.getMainLooper()).idle();
        show(type.getName(), activity.getWindow().getDecorView());
        return activity;
    }

    private void show(String title, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== screen " + (++screens) + ": " + title);
        System.out.println("   texts: " + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        // A view not yet laid out has a width or height of 0, which createBitmap rejects, so each
        // side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Characters other than letters, digits and dots become underscores. For example, report 3
        // titled "dialog on WelcomeActivity" is saved as 03-dialog_on_WelcomeActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", screens, title.replaceAll("[^A-Za-z0-9.]+", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   png: " + file);
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, so the list holds only what a user could read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
