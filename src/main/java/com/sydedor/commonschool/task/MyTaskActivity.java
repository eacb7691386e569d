/*
 * Shows the "我的任务" screen: it inflates the layout and installs the toolbar as the action bar with
 * an up arrow.
 */
package com.sydedor.commonschool.task;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;

/**
 * 我的任务
 */
public class MyTaskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("我的任务");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this order is
        // required.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
