/*
 * Retry handler for the APK download dialog. A click retitles the dialog as downloading, hides
 * both buttons and starts the same download again under the same file name. The retry builds a
 * fresh RequestSender instead of reusing the activity's client. It reuses the same downloader
 * object that the activity's download listener was attached to.
 */
package com.sydedor.commonschool.activities;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydedor.commonschool.net.RequestSender;
import com.sydedor.commonschool.util.FileDownloader;

class UpdateDialogClickListener implements View.OnClickListener {
    final Activity activity;
    final MaterialDialog dialog;
    final TextView negativeButton;
    final TextView positiveButton;
    final FileDownloader downloader;
    final String url;
    final String fileName;

    UpdateDialogClickListener(Activity activity, MaterialDialog dialog,
            TextView negativeButton, TextView positiveButton, FileDownloader downloader, String url, String fileName) {
        this.activity = activity;
        this.dialog = dialog;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.downloader = downloader;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View view) {
        this.dialog.setTitle("正在下载...");
        this.negativeButton.setVisibility(View.INVISIBLE);
        this.positiveButton.setVisibility(View.INVISIBLE);
        this.downloader.download(new RequestSender(), this.activity, this.url, this.fileName);
    }
}
