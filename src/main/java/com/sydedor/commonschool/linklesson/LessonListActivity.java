/*
 * Shows a channel purely from its starting intent: the major title in the toolbar, the minor
 * title, the logo and a followed/not-followed label. No request is made. The result is set at once
 * in onCreate, so however the screen is closed the caller gets resultCode 1 with "status" as a
 * boolean.
 */
package com.sydedor.commonschool.linklesson;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;

/**
 * A channel's lesson list, started by its action with the channel's titles, logo, id and
 * subscription. It returns resultCode 1 with the subscription "status".
 */
public class LessonListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_list);
        Intent intent = getIntent();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(intent.getStringExtra("PARAM_LESSON_TITLE_MAJOR"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.lesson_title_minor)).setText(intent.getStringExtra("PARAM_LESSON_TITLE_MINOR"));
        String logo = intent.getStringExtra("PARAM_LESSON_LOGO");
        ImageView logoView = (ImageView) findViewById(R.id.lesson_logo);
        // A null or empty logo skips Picasso and shows the placeholder.
        if (TextUtils.isEmpty(logo)) {
            logoView.setImageResource(R.drawable.load_placeholder);
        } else {
            Picasso.with(this).load(logo).fit().centerCrop().placeholder(R.drawable.load_placeholder).into(logoView);
        }
        // A missing extra defaults to 0. Any value other than 1 counts as not followed.
        boolean subscribed = intent.getIntExtra("PARAM_LESSON_SUBSCRIPTION", 0) == 1;
        ((TextView) findViewById(R.id.lesson_subscription)).setText(subscribed ? "已关注" : "未关注");
        // resultCode is 1, not RESULT_OK (-1), so the caller must test for 1.
        setResult(1, new Intent().putExtra("status", subscribed));
    }
}
