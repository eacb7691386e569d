package com.sydedor.commonschool.activities;

import a.a.a.a.e_2;

import com.b.a.a.ai;
import com.sydedor.commonschool.model.VersionModel;
import com.sydedor.commonschool.util.LogUtil;

/**
 * 检查更新的结果：有新版本时弹出更新对话框，否则检查登录状态
 */
class UpdateCheckHandler extends ai {
    final WelcomeActivity activity;

    UpdateCheckHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, e_2[] headers, String response, Throwable throwable) {
        LogUtil.log("WelcomeActivity", "check update onFailure " + response);
        activity.checkLoginState();
    }

    @Override
    public void a(int statusCode, e_2[] headers, String response) {
        VersionModel model = new com.google.a.j().a(response, VersionModel.class);
        VersionModel.Version version = model == null ? null : model.getData();
        if (version != null && activity.isNewerVersion(version.getVersion())) {
            activity.showUpdateDialog(version.getUrl(), version.getDesc(), "发现新版本 " + version.getVersion(),
                    "1".equals(version.getUpdate_type()), version.getVersion());
        } else {
            activity.checkLoginState();
        }
    }
}
