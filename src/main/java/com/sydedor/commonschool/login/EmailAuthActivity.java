/*
 * Shows an email-verification notice under a toolbar with an up arrow. The text reads
 * auth_msg_before, then the "email" extra, then auth_msg_after.
 */
package com.sydedor.commonschool.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;

/**
 * 邮箱认证界面
 *
 */
public class EmailAuthActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_auth);
        initToolbar();
        initContent();
    }

    /**
     * 初始化toolbar
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.auth));
        // The toolbar must be installed as the action bar before getSupportActionBar is used on
        // the next line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 初始化邮箱认证信息显示
     */
    public void initContent() {
        Intent intent = getIntent();
        String msg = intent.getStringExtra("email");
        messageText = (TextView) findViewById(R.id.show_text);
        // Without an "email" extra, show_text keeps whatever text the layout gives it.
        if (msg != null) {
            messageText.setText(getString(R.string.auth_msg_before) + msg
                    + getString(R.string.auth_msg_after));
        }
    }

}
