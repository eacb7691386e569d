/*
 * Login screen where one click handler serves the login, forgot-password and license views. Login
 * checks that the account is a phone number and the password is not empty, then posts to the SSO
 * server with parameters built by WelcomeActivity.loginParams and lets LoginResponseHandler handle
 * the reply. The other two views only open their screens.
 */
package com.sydedor.commonschool.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.activities.LoginResponseHandler;
import com.sydedor.commonschool.activities.WelcomeActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.util.ObjectUtil;

/**
 * 登录：与自动登录相同的请求；可进入忘记密码与用户协议
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountEdit = (EditText) findViewById(R.id.login_account);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
        findViewById(R.id.login_license).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any id not registered in onCreate falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.login_button:
                // The raw text, not trimmed, is both validated and sent.
                String account = accountEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // The account is checked first, so at most one field is marked per tap, and no
                // request goes out until both checks pass.
                if (!ObjectUtil.isPhoneNumber(account)) {
                    accountEdit.setError(getString(R.string.edit_error));
                } else if (ObjectUtil.isEmpty(password)) {
                    passwordEdit.setError(getString(R.string.password_empty));
                } else {
                    sendRequest(this, ApiUrls.ssoServer, "sso/oapi/login",
                            WelcomeActivity.loginParams(this, account, password),
                            new LoginResponseHandler(this, account, password));
                }
                break;
            case R.id.login_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.login_license:
                startActivity(new Intent(this, LicenseActivity.class).putExtra("PARAM_LICENSE_PRIVACY", true));
                break;
            default:
                break;
        }
    }
}
