/*
 * First step of password recovery. It holds an account field, a next button and a review link, and
 * attaches to the two clickable views listeners that receive this activity. sendVerifyCode posts
 * the mobile, the code kind, signType, domainId and a signature to the SSO verify_code/send
 * endpoint. The reply goes to ForgetPasswordRequestCallback, which also gets the phone. Without a
 * network connection, sendVerifyCode only shows a toast.
 */
package com.sydedor.commonschool.login;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.util.NetworkUtil;
import com.sydedor.commonschool.util.SignUtil;
import com.loopj.android.http.RequestParams;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * 忘记密码 发送手机验证码 进入验证界面 界面
 *
 */
public class ForgetPasswordActivity extends BaseActivity {
    static final String TAG = ForgetPasswordActivity.class.getSimpleName();

    // 发送验证码 编辑框
    MaterialEditText accountEdit;

    // 返回
    private Toolbar toolbar;
    // 下一步按钮
    private FloatingActionButton nextButton;

    private TextView reviewText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        initToolbar();
        initViews();
    }

    /**
     * 初始化toolbar
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.forget_password));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 初始化界面View
     */
    public void initViews() {
        // accountEdit is package-visible rather than private, unlike the other views here.
        nextButton = (FloatingActionButton) findViewById(R.id.forget_next);
        reviewText = (TextView) findViewById(R.id.forget_review);
        accountEdit = (MaterialEditText) findViewById(R.id.forget_edit_account);

        // 监听下一步执行事件
        nextButton.setOnClickListener(new ForgetPasswordNextListener(this));

        // 监听跳转审核界面事件
        reviewText.setOnClickListener(new ForgetReviewOpenListener(this));
    }

    /**
     * 调用接口 获取验证码
     *
     * @param phone
     *            手机号码
     * @param type
     *            获取验证码场景
     */
    public void sendVerifyCode(String phone, String type) {
        // When no network is available, no request is built and a long net_error toast appears
        // instead.
        if (NetworkUtil.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.put("mobile", phone);
            params.put("type", type);// type = [ 1:修改绑定手机. 2:找回密码]
            params.put("signType", "0");

            params.put("domainId", ApiUrls.appId);
            // 签名：APP授权码 + 手机号 + 类型

            String sign = SignUtil.sign(ApiUrls.appId
                    + phone + type + new String(new byte[]{}));

            // The sign travels as an ordinary parameter beside the values it was computed from, so
            // the server can recompute it.
            params.put("sign", sign);
            // The callback is given the phone as well as this activity, so the number stays
            // available once the reply arrives.
            sendRequest(this, ApiUrls.ssoServer, "sso/oapi/verify_code/send", params,
                    new ForgetPasswordRequestCallback(this, phone));

        } else {
            Toast.makeText(this, getString(R.string.net_error),
                    Toast.LENGTH_LONG).show();
        }
    }

}
