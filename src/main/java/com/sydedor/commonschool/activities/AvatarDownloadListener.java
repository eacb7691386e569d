/*
 * Records where the avatar was saved and then always continues to the main screen, whether or not
 * the download worked.
 */
package com.sydedor.commonschool.activities;

import android.content.ContentValues;

import com.sydedor.commonschool.db.Account;
import com.sydedor.commonschool.util.FileDownloader;

import org.litepal.crud.DataSupport;

import java.io.File;

/**
 * 头像下载完成后记下本地路径，然后进入主界面
 */
class AvatarDownloadListener implements FileDownloader.OnDownloadListener {
    final WelcomeActivity activity;
    final String userId;

    AvatarDownloadListener(WelcomeActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onSuccess(File file) {
        ContentValues cv = new ContentValues();
        cv.put("local_avater", file.getPath());
        // Writes the file path into the local_avater column of every row whose account_name equals
        // userId; LoginResponseHandler leaves one such row just before this runs.
        DataSupport.updateAll(Account.class, cv, "account_name = ?", userId);
        LoginResponseHandler.openMain(activity);
    }

    @Override
    public void onFailure() {
        // A failed download still opens the main screen, just without a local avatar path.
        LoginResponseHandler.openMain(activity);
    }
}
