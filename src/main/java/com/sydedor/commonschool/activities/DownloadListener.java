/*
 * Feeds FileDownloader's callbacks into the force-update dialog. Each percentage moves the
 * NumberProgressBar. Success closes the dialog and asks the activity to install the file. Failure
 * retitles the dialog and reveals the two buttons. The views come in already built, so this
 * listener only changes their state.
 */
package com.sydedor.commonschool.activities;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydedor.commonschool.util.FileDownloader;
import com.sydedor.commonschool.util.NumberProgressBar;

import java.io.File;

/**
 * 下载进度；失败时显示取消、重试，成功后安装
 */
class DownloadListener implements FileDownloader.OnDownloadListener {
    final ForceUpdateDialogActivity activity;
    final MaterialDialog dialog;
    final NumberProgressBar progressBar;
    final TextView negativeButton;
    final TextView positiveButton;

    DownloadListener(ForceUpdateDialogActivity activity, MaterialDialog dialog,
            NumberProgressBar progressBar, TextView negativeButton, TextView positiveButton) {
        this.activity = activity;
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }

    @Override
    public void onProgress(int percent) {
        progressBar.setProgress(percent);
    }

    @Override
    public void onSuccess(File file) {
        dialog.dismiss();
        activity.installApk(file);
    }

    @Override
    public void onFailure() {
        // The buttons are only made visible here, which gives the user the cancel and retry
        // choices once a download has failed.
        dialog.setTitle("下载失败");
        negativeButton.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
    }
}
