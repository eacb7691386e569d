/*
 * Download progress for the welcome screen's update check. It reuses DownloadListener's handling
 * of the progress bar and the failure buttons, but hands the finished file to
 * WelcomeActivity.installApk.
 */
package com.sydedor.commonschool.activities;

import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydedor.commonschool.util.NumberProgressBar;

import java.io.File;

/**
 * 启动页的下载进度：与强制更新相同，成功后由启动页安装
 */
class ApkDownloadListener extends DownloadListener {
    final WelcomeActivity welcomeActivity;

    ApkDownloadListener(WelcomeActivity activity, MaterialDialog dialog,
            NumberProgressBar progressBar, TextView negativeButton, TextView positiveButton) {
        // No force-update activity is passed to the parent; onSuccess is overridden below, so the
        // inherited install step is never reached.
        super(null, dialog, progressBar, negativeButton, positiveButton);
        this.welcomeActivity = activity;
    }

    @Override
    public void onSuccess(File file) {
        dialog.dismiss();
        welcomeActivity.installApk(file);
    }
}
