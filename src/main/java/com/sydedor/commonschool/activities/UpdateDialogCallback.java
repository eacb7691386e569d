package com.sydedor.commonschool.activities;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.m;

/**
 * 更新：下载新版本；取消：继续进入应用
 */
class UpdateDialogCallback extends m {
    final WelcomeActivity activity;
    final String url;
    final String version;

    UpdateDialogCallback(WelcomeActivity activity, String url, String version) {
        this.activity = activity;
        this.url = url;
        this.version = version;
    }

    @Override
    public void b(f dialog) {
        activity.downloadApk(url, version);
    }

    @Override
    public void c(f dialog) {
        activity.checkLoginState();
    }
}
