/*
 * Handles the raw text response of the version check for ForceUpdateDialogActivity, parsing it
 * into VersionModel with the activity's Gson. Only update_type "1" changes the screen: the content
 * view then shows the version and description, and the download URL and version are stored on the
 * activity. Failures are only logged.
 */
package com.sydedor.commonschool.activities;

import com.loopj.android.http.TextHttpResponseHandler;
import com.sydedor.commonschool.model.VersionModel;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

class VersionCallback extends TextHttpResponseHandler {
    final ForceUpdateDialogActivity activity;

    VersionCallback(ForceUpdateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        LogUtil.log(ForceUpdateDialogActivity.TAG, "onFailure" + response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        LogUtil.log(ForceUpdateDialogActivity.TAG, "onSuccess" + response + this.activity.app.getVersionName());
        VersionModel model = this.activity.gson.fromJson(response, VersionModel.class);
        // Any other update_type leaves the content view, updateUrl and apkVersion untouched.
        if(model.getData().getUpdate_type().equals("1")) {
            String content = "不更新的话没办法用哟\n版本号:" + model.getData().getVersion() + "\n" + "更新内容:" + "\n"
                    + model.getData().getDesc();
            this.activity.contentView.setText(content);
            this.activity.updateUrl = model.getData().getUrl();
            this.activity.apkVersion = model.getData().getVersion();
        }

    }
}
