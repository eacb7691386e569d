/*
 * Last step of password recovery. It shows the phone number, takes a new password, and posts it to
 * user/forgetpassword together with the number and code from the extras and the app id. An empty
 * password marks the field, and no network shows a toast; only when both checks pass is the reply
 * handed to SetPasswordCallback.
 */
package com.sydedor.commonschool.login;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.util.NetworkUtil;
import com.sydedor.commonschool.util.ObjectUtil;

/**
 * 忘记密码 设置新密码界面（action setpasswordactivity，extras mobile、code）
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A package-private field, so other classes in this package can reach it.
     */
    MaterialEditText passwordEdit;
    private String mobile;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.set_password));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // mobile and code come from the previous step and are sent unchanged; nothing here
        // validates them.
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
        ((TextView) findViewById(R.id.setpwd_phone_text)).setText(mobile);
        passwordEdit = (MaterialEditText) findViewById(R.id.setpwd_edit_password);
        FloatingActionButton doneButton = (FloatingActionButton) findViewById(R.id.setpwd_fab_done);
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The password is sent exactly as typed, with no trimming.
        String password = passwordEdit.getText().toString();
        if (ObjectUtil.isEmpty(password)) {
            passwordEdit.setError(getString(R.string.password_empty));
        } else if (NetworkUtil.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.put("mobile", mobile);
            params.put("verifyCode", code);
            params.put("password", password);
            // domainId comes from ApiUrls.appId, not from the intent.
            params.put("domainId", ApiUrls.appId);
            sendRequest(this, ApiUrls.ssoServer, "user/forgetpassword", params,
                    new SetPasswordCallback(this));
        } else {
            Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }
}
