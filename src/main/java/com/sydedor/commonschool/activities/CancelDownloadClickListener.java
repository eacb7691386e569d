/*
 * Cancel button for the welcome screen's download: it closes the dialog and resumes startup
 * through checkLoginState, the same step taken when no update is needed.
 */
package com.sydedor.commonschool.activities;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 取消下载：关闭对话框，继续进入应用
 */
class CancelDownloadClickListener implements View.OnClickListener {
    final WelcomeActivity activity;
    final MaterialDialog dialog;

    CancelDownloadClickListener(WelcomeActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.checkLoginState();
    }
}
