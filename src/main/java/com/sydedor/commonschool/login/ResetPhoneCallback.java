/*
 * Handler for the change-bound-phone request. On success it stores the new number on the locally
 * saved current account, shows the server message and closes the screen. On failure it shows the
 * server message or the generic network-error text.
 */
package com.sydedor.commonschool.login;

import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.db.Account;
import com.sydedor.commonschool.db.DatabaseUtil;
import com.sydedor.commonschool.net.JsonResponseHandler;
import cz.msebera.android.httpclient.Header;

/**
 * 修改绑定手机结果：成功时保存新手机号（也是登录账号）并关闭界面，失败时提示服务器信息
 */
class ResetPhoneCallback extends JsonResponseHandler {
    final ForgetAuthActivity activity;
    final String mobile;

    ResetPhoneCallback(ForgetAuthActivity activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String responseString, String msg) {
        // With no current account the local update is skipped, yet the toast and finish still
        // happen.
        Account account = DatabaseUtil.getCurrentAccount();
        if (account != null) {
            account.setPhone_number(mobile);
            account.setAccount_name(mobile);
            // save persists both changed fields, so later reads of the current account see the new
            // number.
            account.save();
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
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
