/*
 * Swaps which button sits beside the comment input as its text changes.
 */
package com.sydedor.commonschool.videoinformation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the more button for empty input and the send button otherwise
 */
class InputTextWatcher implements TextWatcher {

    /**
     * Latest text from onTextChanged, which afterTextChanged reads.
     */
    private CharSequence text;

    final VideoDetailActivity activity;

    InputTextWatcher(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        text = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: deleting the last character gives length 0, so the more button shows and send
        // hides; typing one character reverses this.
        if (text.length() == 0) {
            activity.moreButton.setVisibility(View.VISIBLE);
            activity.sendButton.setVisibility(View.GONE);
        } else {
            activity.moreButton.setVisibility(View.GONE);
            activity.sendButton.setVisibility(View.VISIBLE);
        }
    }
}
