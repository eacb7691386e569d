package com.sydedor.commonschool.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;

public class LicenseActivity extends BaseActivity {

    private boolean privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        Intent intent = getIntent();
        if (intent != null) {
            privacy = intent.getBooleanExtra(
                    "PARAM_LICENSE_PRIVACY", false);
        }

        // 动态设置toolbar样式
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar before the next line calls
        // getSupportActionBar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        WebView webview = (WebView) findViewById(R.id.wv_show_license);
        if (privacy) {
            setTitle(R.string.register_msg_license);
            webview.loadUrl("http://service.example:8080/corp/protocol");
        } else {
            setTitle(R.string.copyright_announcement);
            webview.loadUrl("http://service.example:8080/corp/copyright/");
        }
    }
}
