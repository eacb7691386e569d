/*
 * Gives the purchase and wealth tests their shared helpers: reading and setting the seeded user's
 * balance in the server's state, and finding a dialog's views by text or position to press them.
 * tap checks shows first, so a missing or hidden label fails the assertion with the label as its
 * message instead of a null pointer.
 */
package com.sydedor.commonschool.purchase;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydedor.commonschool.AppTestSupport;

import org.robolectric.shadows.ShadowDialog;

/** For the purchase and wealth tests: the seeded user's balance on the stand-in, and dialog taps. */
public abstract class BuyTestSupport extends AppTestSupport {

    /** The seeded user 1001 as the stand-in holds it. */
    protected JsonObject user() {
        // Relies on the seeded user being the first entry of the "users" array, and returns the
        // live state object, so changes made here are seen by later requests.
        return server.state.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** A test's own credit of U-coins (seeded balances are 0). */
    protected void credit(int amt) {
        // Sets "amt" rather than adding to it, so credit(30) then credit(50) leaves a balance of
        // 50.
        user().addProperty("amt", amt);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static boolean shows(Dialog dialog, String label) {
        // Returns false for a null or dismissed dialog as well as for a missing label, so it can
        // be polled inside waitFor.
        return dialog != null && dialog.isShowing() && viewWithText(dialog.getWindow().getDecorView(), label) != null;
    }

    protected static void tap(Dialog dialog, String label) {
        assertTrue(label, shows(dialog, label));
        viewWithText(dialog.getWindow().getDecorView(), label).performClick();
    }

    /** The positive button: the last of the dialog's buttons. */
    protected static void tapPositive(Dialog dialog) {
        // The one-slot array lets the recursive walk overwrite the Button it last met; in child
        // order the final value is the last button. With no button the slot stays null and the
        // click throws.
        View[] last = new View[1];
        lastButton(dialog.getWindow().getDecorView(), last);
        last[0].performClick();
    }

    private static void lastButton(View view, View[] last) {
        if (view instanceof Button) {
            last[0] = view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lastButton(((ViewGroup) view).getChildAt(i), last);
            }
        }
    }

    /** Each of the dialog's buttons is laid out whole: at least as wide as its minimum. */
    protected static void showsButtonsWhole(Dialog dialog, int... ids) {
        // Widths stay 0 until layout runs, so the first id's width is awaited before any width is
        // compared; a failure reports the width in pixels.
        assertTrue(waitFor(() -> dialog.findViewById(ids[0]).getWidth() > 0));
        for (int id : ids) {
            View button = dialog.findViewById(id);
            assertTrue(button.getWidth() + " px", button.getWidth() >= button.getMinimumWidth());
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
