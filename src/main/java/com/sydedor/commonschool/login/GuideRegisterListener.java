/*
 * Click handler on the guide screen that asks GuideActivity to start the screen named by the
 * bind-phone action string.
 */
package com.sydedor.commonschool.login;

import android.view.View;

class GuideRegisterListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideRegisterListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityAction("com.sydedor.commonschool.action.BindPhoneActivity");
    }
}
