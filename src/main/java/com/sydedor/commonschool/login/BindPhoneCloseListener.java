/*
 * Click handler that closes the bind-phone screen by finishing the activity passed in at
 * construction.
 */
package com.sydedor.commonschool.login;

import android.view.View;

/**
 * 绑定手机界面 返回
 */
class BindPhoneCloseListener implements View.OnClickListener {
    final BindPhoneActivity activity;

    BindPhoneCloseListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
