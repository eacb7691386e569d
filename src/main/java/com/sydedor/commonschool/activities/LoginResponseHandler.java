/*
 * Handles the login reply for any BaseActivity. On success it parses the data object and saves uid
 * and entrances to preferences. It then replaces every stored Account with one built from the
 * reply. Finally it either downloads the avatar (welcome screen with a photo) or opens the main
 * screen. Parse errors, server errors and network failures all end in onError, which shows a toast
 * and, on the welcome screen only, sends the user to LoginActivity.
 */
package com.sydedor.commonschool.activities;

import android.content.Intent;
import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.db.Account;
import com.sydedor.commonschool.login.LoginActivity;
import com.sydedor.commonschool.model.Entrance;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.PreferenceUtil;
import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 登录结果：保存账号、uid 与服务入口，然后进入主界面
 */
public class LoginResponseHandler extends JsonResponseHandler {
    final BaseActivity activity;
    final String account;
    /**
     * Kept exactly as typed and written into the saved Account together with the account name.
     */
    final String password;

    public LoginResponseHandler(BaseActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String response, String msg) {
        try {
            // getJSONObject and getString throw JSONException when a key is missing, which lands
            // in the catch below; the optString calls further down give an empty string instead.
            JSONObject user = new JSONObject(response).getJSONObject("data");
            String uid = user.getString("uid");
            PreferenceUtil.putString(activity, "uid", uid);
            PreferenceUtil.putString(activity, "entrances", user.optString("entrances"));
            // Writes each cached entrance URL under the same UDO_BASEURL_SP key, one after
            // another.
            for (Entrance entrance : ApiUrls.getCachedEntrances()) {
                PreferenceUtil.putString(activity, "UDO_BASEURL_SP", entrance.getUrl());
            }
            // Clearing first leaves a single Account row with logined set, which is the row
            // DatabaseUtil.getCurrentAccount returns.
            DataSupport.deleteAll(Account.class);
            Account current = new Account();
            current.setAccount_name(account);
            current.setPassword(password);
            current.setToken(user.optString("token"));
            current.setName(user.optString("name"));
            current.setPhoto(user.optString("photo"));
            current.setGender(user.optString("gender"));
            current.setAddress(user.optString("address"));
            current.setPhone_number(user.optString("mobile"));
            current.setSchool(user.optString("school"));
            current.setClass_name(user.optString("class_name"));
            current.setLogined(true);
            current.save();
            // photo cannot be null here because optString returns an empty string for a missing
            // key; empty means there is no avatar to fetch.
            if (activity instanceof WelcomeActivity && !current.getPhoto().isEmpty()) {
                ((WelcomeActivity) activity).downloadAvatar(current.getPhoto(), account);
            } else {
                openMain(activity);
            }
        } catch (JSONException e) {
            onError(statusCode, headers, "服务器数据错误！");
        }
    }

    @Override
    public void onError(int statusCode, Header[] headers, String msg) {
        LogUtil.log("LoginResponseHandler", "login onError " + msg);
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        // Other screens stay open after the toast; the welcome screen has nothing to fall back on,
        // so it opens the login form and closes itself.
        if (activity instanceof WelcomeActivity) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        onError(statusCode, headers, activity.getString(R.string.net_error));
    }

    /**
     * Shared with AvatarDownloadListener: starts CommonSchoolActivity and finishes the caller so
     * it leaves the back stack.
     */
    static void openMain(BaseActivity activity) {
        activity.startActivity(new Intent(activity, CommonSchoolActivity.class));
        activity.finish();
    }
}
