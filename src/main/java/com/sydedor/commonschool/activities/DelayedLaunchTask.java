/*
 * Runnable that starts the given intent from the welcome screen and then finishes that screen, so
 * Back does not return to it.
 */
package com.sydedor.commonschool.activities;

import android.content.Intent;

class DelayedLaunchTask implements Runnable {
    final WelcomeActivity activity;
    final Intent intent;

    DelayedLaunchTask(WelcomeActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.startActivity(intent);
        activity.finish();
    }
}
