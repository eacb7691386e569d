/*
 * Shared helpers for the profile tests. openProfile builds PersonalActivity with an intent like
 * the drawer's and stores the activity and its PersonSettingFragment in fields. Every other helper
 * reads those fields, so openProfile must run first in each test. The remaining helpers read the
 * recycler's rows and the collapsing title, find dialog buttons by their label and send the back
 * key.
 */
package com.sydedor.commonschool.personalsetting;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.bnup.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Opens the profile screen as the drawer does, for the signed-in seeded user; finds its texts and buttons. */
abstract class ProfileTestSupport extends AppTestSupport {
    /**
     * Action of the profile screen's intent; ProfileNameTest also uses it to pick the profile
     * start out of the other activities the main screen starts.
     */
    static final String ACTION = "com.sydedor.commonschool.personalsetting.PersonalActivity";
    PersonalActivity activity;
    PersonSettingFragment fragment;

    void openProfile() {
        // The extras are the ready-formatted U-coin and score texts, which the screen shows and
        // passes on.
        Intent intent = new Intent(ACTION).putExtra("UBNUMBER", "U币 0").putExtra("SCORE", "学分 0");
        openProfile(intent);
    }

    void openProfile(Intent intent) {
        activity = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        fragment = (PersonSettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The screen fills its rows after it starts, so openProfile returns only once at least one
        // row text is present.
        assertTrue(waitFor(() -> rowTexts().size() > 0));
    }

    String title() {
        // String.valueOf turns a null title into the text null instead of throwing.
        return String.valueOf(((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).getTitle());
    }

    /** The texts of the profile's rows, top to bottom (visible ones only). */
    List<String> rowTexts() {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.perset_recycler);
        List<String> texts = new ArrayList<>();
        // Only rows the recycler has laid out are its children, so rows scrolled off screen do not
        // appear in the list.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            collect(recycler.getChildAt(i), texts);
        }
        return texts;
    }

    View row(int position) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.perset_recycler);
        // The row at this position must already be laid out, because
        // findViewHolderForAdapterPosition returns null otherwise.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static void collect(View view, List<String> texts) {
        // GONE and INVISIBLE both end the walk here, so hidden subtrees add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView, a Button included, adds its text and is not searched further; groups are
        // walked depth first in child order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the dialog's button that carries the label. */
    static void tap(Dialog dialog, String label) {
        // The search starts at the dialog window's decor view, so buttons from the dialog frame
        // are found as well as those in its content.
        View button = find(dialog.getWindow().getDecorView(), label);
        assertTrue(label, button != null);
        button.performClick();
    }

    private static View find(View view, String label) {
        // isShown requires the view and all its ancestors to be visible, and the label must match
        // the whole text exactly; the first match found depth first is returned.
        if (view instanceof TextView && view.isShown() && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void pressBack() {
        // Only the key-down event is sent, straight to onKeyDown, with no key-up after it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
