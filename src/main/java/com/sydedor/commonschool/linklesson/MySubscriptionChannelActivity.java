/*
 * Hosts a single ChannelFragment under a "我的关注" toolbar. The channel type travels through this
 * activity's own intent. A type given by the starter is kept; otherwise "3" is written in before
 * anything reads it.
 */
package com.sydedor.commonschool.linklesson;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;

/**
 * "我的关注": hosts a ChannelFragment, which reads EXTRA_CHANNEL_TYPE from this intent ("3", the
 * subscribed channels, unless the starter gives another type).
 */
public class MySubscriptionChannelActivity extends BaseActivity {
    public static final String EXTRA_CHANNEL_TYPE = "EXTRA_CHANNEL_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate, where a saved fragment is brought back, so the fragment
        // finds the type whether it is new or restored.
        if (getIntent().getStringExtra(EXTRA_CHANNEL_TYPE) == null) {
            getIntent().putExtra(EXTRA_CHANNEL_TYPE, "3");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscription_channel);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("我的关注");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager restores the fragment itself, and adding another here
        // would stack two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.subscription_container, ChannelFragment.newInstance()).commit();
        }
    }
}
