package com.sydedor.commonschool.activities;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sydedor.commonschool.net.RequestSender;
import com.sydedor.commonschool.util.FileDownloader;

class UpdateDialogClickListener implements View.OnClickListener {
    final Activity activity;
    final com.afollestad.materialdialogs.MaterialDialog dialog;
    final TextView titleView;
    final TextView negativeButton;
    final FileDownloader downloader;
    final String url;
    final String fileName;

    UpdateDialogClickListener(Activity activity, com.afollestad.materialdialogs.MaterialDialog dialog,
            TextView titleView, TextView negativeButton, FileDownloader downloader, String url, String fileName) {
        this.activity = activity;
        this.dialog = dialog;
        this.titleView = titleView;
        this.negativeButton = negativeButton;
        this.downloader = downloader;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View view) {
        this.dialog.setTitle("正在下载...");
        this.titleView.setVisibility(View.INVISIBLE);
        this.negativeButton.setVisibility(View.INVISIBLE);
        this.downloader.download(new RequestSender(), this.activity, this.url, this.fileName);
    }
}
