/*
 * Phone-binding screen with a phone field, a code field, a get-code button and a floating next
 * button. Tapping get-code checks the phone with ObjectUtil.isPhoneNumber and, if it passes,
 * starts a 60-second countdown that is given this activity. Nothing in this class sends a network
 * request. The floating button launches whichever activity answers the commonschoolactivity
 * action.
 */
package com.sydedor.commonschool.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.util.ObjectUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * 绑定手机界面
 *
 */
public class BindPhoneActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    // 绑定手机布局组件
    private MaterialEditText phoneEdit, codeEdit;
    Button getCodeButton;
    private FloatingActionButton loginFab;
    private Toolbar toolbar;

    // 定时器
    private BindPhoneCountDownTimer countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initToolbar();
        initViews();
    }

    /**
     * 初始化toolbar
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.bind_phone));
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // The navigation icon's listener receives this activity.
        toolbar.setNavigationOnClickListener(new BindPhoneCloseListener(this));
    }

    /**
     * 初始化界面View
     */
    public void initViews() {
        phoneEdit = (MaterialEditText) findViewById(R.id.bindphone_edit_phone);
        getCodeButton = (Button) findViewById(R.id.bindphone_getcode);
        codeEdit = (MaterialEditText) findViewById(R.id.bindphone_edit_code);
        loginFab = (FloatingActionButton) findViewById(R.id.bindphone_fab_login);

        // 60000 ms total with a 1000 ms interval, which is sixty ticks of one second. The timer is
        // built once and reused by every valid tap.
        countDown = new BindPhoneCountDownTimer(this, 60000L, 1000L);
        getCodeButton.setOnClickListener(this);
        loginFab.setOnClickListener(this);
    }

    /**
     * 监听事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindphone_getcode:
                // An invalid number puts the edit_error message on the phone field and leaves the
                // timer untouched.
                if (!ObjectUtil.isPhoneNumber(phoneEdit.getText().toString())) {
                    phoneEdit.setError(getString(R.string.edit_error));
                } else {
                    countDown.start();
                }
                break;
            case R.id.bindphone_fab_login:
                 // The next screen is chosen by action string alone. Neither the phone nor the
                 // code is put into the intent.
                 Intent intent = new Intent();
                 intent.setAction("com.sydedor.commonschool.action.commonschoolactivity");
                 startActivity(intent);
                break;
            default:
                break;
        }
    }
}
