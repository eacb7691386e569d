/*
 * Flips the activity's moreDetailsShown flag and the panel's visibility together on each click.
 */
package com.sydedor.commonschool.videoinformation;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Toggles the more panel, hiding the soft keyboard when the panel opens
 */
class EmojiPanelToggleListener  implements View.OnClickListener{

    final VideoDetailActivity activity;

    EmojiPanelToggleListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.moreDetailsShown){
            InputMethodManager imm =(InputMethodManager) activity.getSystemService
                    (Activity.INPUT_METHOD_SERVICE);
            // Opening hides the keyboard and makes the input unfocusable so it cannot take focus
            // behind the panel; EditFocusClickListener restores focusability.
            imm.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
            activity.commentInput.setFocusable(false);
            activity.moreDetailsShown = true;
            activity.moreDetailsLayout.setVisibility(View.VISIBLE);
        }else {
            // Closing only hides the panel, and the input stays unfocusable until it is tapped.
            activity.moreDetailsShown = false;
            activity.moreDetailsLayout.setVisibility(View.GONE);
        }
    }
}
