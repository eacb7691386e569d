/*
 * Handler for the set-new-password request. On success it shows the server message and returns to
 * the login screen; on failure it shows the server message or the generic network-error text.
 */
package com.sydedor.commonschool.login;

import android.content.Intent;
import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.net.JsonResponseHandler;
import cz.msebera.android.httpclient.Header;

/**
 * 设置新密码结果：成功时回到登录界面（关闭找回密码的各界面），失败时提示服务器信息
 */
class SetPasswordCallback extends JsonResponseHandler {
    final SetPasswordActivity activity;

    SetPasswordCallback(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String responseString, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TOP removes every screen above an existing login screen in the task, and
        // SINGLE_TOP reuses that instance instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onError(int statusCode, Header[] headers, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_LONG).show();
    }
}
