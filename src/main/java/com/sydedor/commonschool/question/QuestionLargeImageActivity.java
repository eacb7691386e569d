/*
 * Full-screen viewer that pages through a list of image addresses, starting at a given index. The
 * list, the start index and the title must arrive in the launch intent or the saved bundle.
 * onCreate rejects missing values with IllegalArgumentException before it builds the toolbar and
 * the ViewPager. On destroy, each listed image is invalidated in Picasso's cache.
 */
package com.sydedor.commonschool.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.util.LogUtil;

import java.util.ArrayList;

/**
 * 题目大图浏览
 */
public class QuestionLargeImageActivity extends BaseActivity {

    ArrayList<String> imageList;
    Toolbar toolbar;
    ImagePagerAdapter pagerAdapter;
    int imageCount;
    String title;
    /**
     * -1 means "not supplied"; onCreate refuses to continue while it stays -1.
     */
    private int initialPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_note_large_image);
        // 注意验证所有参数
        if (savedInstanceState != null) {
            imageList = savedInstanceState.getStringArrayList(
                    "PARAM_IMAGE_LIST");
            initialPosition = savedInstanceState.getInt("PARAM_INITIAL_POSITION",
                    -1);
            title = savedInstanceState.getString("PARAM_INTENT_TITLE");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                imageList = intent.getStringArrayListExtra(
                        "PARAM_IMAGE_LIST");
                initialPosition = intent.getIntExtra(
                        "PARAM_INITIAL_POSITION", -1);
                title = intent.getStringExtra("PARAM_INTENT_TITLE");
            } else {
                // A missing intent with no saved state is a hard error rather than an empty
                // viewer.
                throw new IllegalArgumentException(
                        "CourseNoteLargeImageActivity: null intent!");
            }
        }

        if (imageList == null || -1 == initialPosition) {
            throw new IllegalArgumentException(
                    "CourseNoteLargeImageActivity: bad inbound args!");
        }
        // initToolbar reads title, initialPosition and imageList, so it must run after
        // validation. For example, position 0 with 5 images gives "title    1/5".
        initToolbar();
        ViewPager vp = (ViewPager) findViewById(R.id.course_note_large_image_vp);
        pagerAdapter = new ImagePagerAdapter(this, imageList);
        vp.setAdapter(pagerAdapter);
        // Keeps one page on each side of the visible one loaded.
        vp.setOffscreenPageLimit(1);
        // Set after setAdapter so the pager already knows how many pages exist.
        vp.setCurrentItem(initialPosition);
        vp.setOnPageChangeListener(new LargeImagePageChangeListener(this));

    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(title + "    " + (initialPosition + 1) + "/" + imageList.size());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除picasso缓存
        for (int i = 0; i < imageList.size(); i++) {
            LogUtil.debug("CourseNoteLargeImageAct", "picasso invalidate = " + i);
            com.squareup.picasso.Picasso.with(this).invalidate(imageList.get(i));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the keys onCreate reads, so a recreated activity passes the argument check.
        outState.putStringArrayList("PARAM_IMAGE_LIST", imageList);
        outState.putInt("PARAM_INITIAL_POSITION", initialPosition);
        outState.putString("PARAM_INTENT_TITLE", title);
    }


}
