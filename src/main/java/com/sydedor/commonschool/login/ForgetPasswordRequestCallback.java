/*
 * Handler for the send-code request on the forgot-password screen. On success it opens the
 * code-entry screen with the phone number it was built with; on failure it shows the server
 * message or the generic network-error text.
 */
package com.sydedor.commonschool.login;

import android.content.Intent;
import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.net.JsonResponseHandler;
import cz.msebera.android.httpclient.Header;

/**
 * 忘记密码 验证码已发送：进入手机验证界面；失败时提示服务器信息
 */
class ForgetPasswordRequestCallback extends JsonResponseHandler {
    final ForgetPasswordActivity activity;
    /**
     * Kept from the moment of the request, because the success response is never read for it; it
     * is forwarded to the next screen.
     */
    final String phone;

    ForgetPasswordRequestCallback(ForgetPasswordActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String responseString, String msg) {
        Intent intent = new Intent(activity, ForgetAuthActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("phone", phone);
        // The current screen is not finished, so leaving the code-entry screen returns here.
        activity.startActivity(intent);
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
