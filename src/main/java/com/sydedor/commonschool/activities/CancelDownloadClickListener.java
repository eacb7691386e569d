package com.sydedor.commonschool.activities;

import android.view.View;

/**
 * 取消下载：关闭对话框，继续进入应用
 */
class CancelDownloadClickListener implements View.OnClickListener {
    final WelcomeActivity activity;
    final com.afollestad.materialdialogs.MaterialDialog dialog;

    CancelDownloadClickListener(WelcomeActivity activity, com.afollestad.materialdialogs.MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.checkLoginState();
    }
}
