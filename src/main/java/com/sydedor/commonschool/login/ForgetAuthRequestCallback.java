/*
 * Response handler for resending a forgot-password code. On success it briefly shows the server
 * message and restarts the activity's countdown. A server error shows its message for longer, and
 * a failed request shows the generic network-error text.
 */
package com.sydedor.commonschool.login;

import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.net.JsonResponseHandler;
import cz.msebera.android.httpclient.Header;

/**
 * 重发验证码结果：成功时提示并重新倒计时，失败时提示服务器信息
 */
class ForgetAuthRequestCallback extends JsonResponseHandler {
    final ForgetAuthActivity activity;

    ForgetAuthRequestCallback(ForgetAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String responseString, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        // The timer is read from the activity when the response arrives; if it was never created,
        // the message still shows but no countdown runs.
        if (activity.countDown != null) {
            activity.countDown.start();
        }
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
