/*
 * Closes the more panel and moves focus to the comment input.
 */
package com.sydedor.commonschool.videoinformation;

import android.view.View;

/**
 * Hide the more panel and focus the comment input
 */
class EditFocusClickListener implements View.OnClickListener {

    final VideoDetailActivity activity;

    EditFocusClickListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moreDetailsShown = false;
        activity.moreDetailsLayout.setVisibility(View.GONE);
        // An already focused view only needs the keyboard; otherwise the input is made focusable
        // again, because EmojiPanelToggleListener turns that off, and then asked for focus.
        if (v.hasFocus()) {
            activity.showKeyboardDelayed();
        } else {
            activity.commentInput.setFocusableInTouchMode(true);
            activity.commentInput.requestFocus();
        }
    }
}
