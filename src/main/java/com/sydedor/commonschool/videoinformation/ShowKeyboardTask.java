/*
 * Timer task that asks the input method manager to show the soft keyboard for the comment input;
 * it runs on the timer's thread.
 */
package com.sydedor.commonschool.videoinformation;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Task to show keyboard
 */
class ShowKeyboardTask extends TimerTask {
    final VideoDetailActivity activity;

    ShowKeyboardTask(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager)
                activity.commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.commentInput, 0);
    }
}
