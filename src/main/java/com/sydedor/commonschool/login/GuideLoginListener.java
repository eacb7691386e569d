/*
 * Click handler on the guide screen that asks GuideActivity to start the screen named by the login
 * action string.
 */
package com.sydedor.commonschool.login;

import android.view.View;

class GuideLoginListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideLoginListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityAction("com.sydedor.commonschool.action.LoginActivity");
    }
}
