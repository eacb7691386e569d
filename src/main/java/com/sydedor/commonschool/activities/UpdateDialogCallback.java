/*
 * Button callback for the welcome screen's update dialog. The positive button downloads the APK
 * for the stored url and version; the negative button goes on with checkLoginState, the same path
 * as when no update exists.
 */
package com.sydedor.commonschool.activities;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 更新：下载新版本；取消：继续进入应用
 */
class UpdateDialogCallback extends MaterialDialog.ButtonCallback {
    final WelcomeActivity activity;
    final String url;
    final String version;

    UpdateDialogCallback(WelcomeActivity activity, String url, String version) {
        this.activity = activity;
        this.url = url;
        this.version = version;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.downloadApk(url, version);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        activity.checkLoginState();
    }
}
