/*
 * Reads the version-check reply on the welcome screen and picks the next startup step. A newer
 * version shows the update dialog; anything else, including a network failure, continues to
 * checkLoginState.
 */
package com.sydedor.commonschool.activities;

import com.loopj.android.http.TextHttpResponseHandler;
import com.sydedor.commonschool.model.VersionModel;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * 检查更新的结果：有新版本时弹出更新对话框，否则检查登录状态
 */
class UpdateCheckHandler extends TextHttpResponseHandler {
    final WelcomeActivity activity;

    UpdateCheckHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        LogUtil.log("WelcomeActivity", "check update onFailure " + response);
        activity.checkLoginState();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        VersionModel model = new com.google.gson.Gson().fromJson(response, VersionModel.class);
        // Gson yields null for an empty body, so a missing model and missing data both count as no
        // update.
        VersionModel.Version version = model == null ? null : model.getData();
        if (version != null && activity.isNewerVersion(version.getVersion())) {
            // The force flag is true only when update_type is exactly the string "1"; the version
            // string is passed again for the later download.
            activity.showUpdateDialog(version.getUrl(), version.getDesc(), "发现新版本 " + version.getVersion(),
                    "1".equals(version.getUpdate_type()), version.getVersion());
        } else {
            activity.checkLoginState();
        }
    }
}
