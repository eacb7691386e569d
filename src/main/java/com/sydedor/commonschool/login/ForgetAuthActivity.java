/*
 * Second step of phone verification. It is opened with a "phone" extra and a "type" extra (default
 * 1). On open it shows the phone and immediately starts a 60-second countdown. The user can then
 * request an SMS code and submit the code they received. With type 1, the request uses code kind
 * "2" and a valid code is passed with the phone to the set-password action. With type 3, the
 * request uses kind "1" and a valid code is sent to the mobile-update endpoint, signed with the
 * current account's token. With any other type, both buttons do nothing.
 */
package com.sydedor.commonschool.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.db.Account;
import com.sydedor.commonschool.db.DatabaseUtil;
import com.sydedor.commonschool.util.NetworkUtil;
import com.sydedor.commonschool.util.ObjectUtil;
import com.sydedor.commonschool.util.SignUtil;
import com.loopj.android.http.RequestParams;

/**
 * 忘记密码验证手机信息界面
 *
 */
public class ForgetAuthActivity extends BaseActivity implements
        android.view.View.OnClickListener {
    static final String TAG = ForgetAuthActivity.class.getSimpleName();

    private Toolbar toolbar;

    private RelativeLayout phoneLayout;
    private TextView phoneText;
    private EditText codeEdit;
    // 验证按钮
    private FloatingActionButton nextButton;

    Button getCodeButton;

    // 应用场景 由哪个界面进入
    private int type = 1;
    private String phone = "";

    // 定时器
    ForgetAuthCountDownTimer countDown;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_auth);
        initToolbar();
        initLayout();
    }

    /**
     * 初始化toolbar
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.auth));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 视图初始化
     */
    public void initLayout() {

        phoneLayout = (RelativeLayout) findViewById(R.id.phone_auth_layout);
        // The intent is kept in a field because initCodeViews and onClick read the "phone" extra
        // from it again later.
        intent  = getIntent();
        type = intent.getIntExtra("type", 1);
        // This field is read only when building the set-password extras. Every other path reads
        // the "phone" extra directly.
        phone = intent.getStringExtra("phone");
        nextButton = (FloatingActionButton) findViewById(R.id.forget_auth_next);
        nextButton.setOnClickListener(this);

        // initCodeViews creates countDown, so it must run before the start call below; the other
        // order throws a NullPointerException.
        initCodeViews();

        // The countdown begins as soon as the screen opens, without a tap on the get-code button.
        countDown.start();
    }

    /**
     * 手机号码验证界面初始化
     */
    public void initCodeViews() {
        // 60000 ms total with a 1000 ms interval. The timer receives this activity.
        countDown = new ForgetAuthCountDownTimer(this, 60000L, 1000L);
        phoneText = (TextView) findViewById(R.id.phone_show_text);
        getCodeButton = (Button) findViewById(R.id.forget_getcode);
        codeEdit = (EditText) findViewById(R.id.forget_edit_code);

        phoneLayout.setVisibility(View.VISIBLE);
        // Java string concatenation turns a missing "phone" extra into the text "null" inside the
        // message.
        phoneText.setText(getString(R.string.auth_msg_before)
                + intent.getStringExtra("phone")
                + getString(R.string.auth_phone_msg_after));
        getCodeButton.setOnClickListener(this);
    }

    /**
     * 监听事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.forget_getcode:// 获取验证码
                // Per ForgetPasswordActivity's note, kind "1" means changing the bound phone and
                // kind "2" means recovering the password.
                if (3 == type) {
                    sendVerifyCode(intent.getStringExtra("phone"), "1");// 修改绑定手机验证码
                }
                else if(1 == type){
                    sendVerifyCode(intent.getStringExtra("phone"), "2");
                }
                break;

            case R.id.forget_auth_next: // 认证页面跳转
                if (3 == type) {
                    // Both types check the code with ObjectUtil.isVerifyCode first. A rejected
                    // code shows code_error on the field and sends nothing.
                    if (!ObjectUtil.isVerifyCode(codeEdit.getText().toString())) {
                        codeEdit.setError(getString(R.string.code_error));
                    } else {
                        updateMobile(intent.getStringExtra("phone"),
                                codeEdit.getText().toString());
                    }
                } else  if(1 == type){
                    if (!ObjectUtil.isVerifyCode(codeEdit.getText().toString())) {
                        codeEdit.setError(getString(R.string.code_error));
                    } else {
                        // The mobile and the entered code travel as extras to whichever activity
                        // answers the setpasswordactivity action.
                        Intent setpasswordIntent = new Intent();
                        setpasswordIntent.putExtra("mobile", phone);
                        setpasswordIntent.putExtra("code", codeEdit
                                .getText().toString());
                        setpasswordIntent.setAction("com.sydedor.commonschool.action.setpasswordactivity");
                        startActivity(setpasswordIntent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    public void sendVerifyCode(String phone, String type) {
        // Without a network connection, only a long net_error toast is shown.
        if (NetworkUtil.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.put("mobile", phone);
            params.put("type", type);
            params.put("signType", "0");

            params.put("domainId", ApiUrls.appId);
            // 签名：APP授权码 + 手机号 + 类型

            String sign = SignUtil.sign(ApiUrls.appId + phone + type
                    + new String(new byte[]{}));

            params.put("sign", sign);
            // The reply is handled by ForgetAuthRequestCallback, which receives this activity.
            sendRequest(this, ApiUrls.ssoServer, "sso/oapi/verify_code/send",
                    params,
                    new ForgetAuthRequestCallback(this));

        } else {
            Toast.makeText(this, getString(R.string.net_error),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 页面结束，销毁对象
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown when the screen is destroyed and drops the reference to it.
        countDown.cancel();
        countDown = null;
    }

    /**
     * 修改手机号
     */
    private void updateMobile(String mobile, String code) {
        if (NetworkUtil.isNetworkAvailable(this)) {

            RequestParams params = new RequestParams();
            params.put("mobile", mobile);
            params.put("signType", "0");
            params.put("verifyCode", code);
            params.put("domainId", ApiUrls.appId);
            // 签名：APP授权码 + token + 新手机号 + 验证码
            Account account = DatabaseUtil.getCurrentAccount();

            String sign = SignUtil.sign(ApiUrls.appId
                            + account.getToken() + mobile + code
                            + new String(new byte[]{}));
            params.put("sign", sign);

            // ResetPhoneCallback receives the new mobile number along with this activity.
            sendRequest( this, ApiUrls.ssoServer,
                    "sso/oapi/mobile/update", params,
                    new ResetPhoneCallback(this, mobile));
        } else {
            Toast.makeText(this, getString(R.string.net_error),
                    Toast.LENGTH_LONG).show();
        }
    }
}
