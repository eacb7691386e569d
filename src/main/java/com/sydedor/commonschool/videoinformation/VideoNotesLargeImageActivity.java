/*
 * Full-screen pager for a list of note image URLs that opens on a given page. The list, start
 * index and title come from the saved state when the activity is recreated, otherwise from the
 * launching Intent. The same three keys are written back in onSaveInstanceState. A "1/N" counter
 * and the title are shown above a ViewPager backed by ImagePagerAdapter. On destroy, each URL's
 * image is dropped from Picasso's cache.
 */
package com.sydedor.commonschool.videoinformation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.util.LogUtil;
import com.squareup.picasso.Picasso;
import com.sydedor.commonschool.question.ImagePagerAdapter;

import java.util.ArrayList;

/**
 * 分页展示视频笔记大图
 */
public class VideoNotesLargeImageActivity extends BaseActivity {
    TextView titleView;
    TextView currentNoteView;
    private Toolbar toolbar;
    ArrayList<String> imageList;
    private int initialPosition;
    private String title;
    private RelativeLayout titleContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_notes_large_image);
        // A non-null bundle means the system is recreating the activity, so the saved values take
        // priority over the Intent.
        if (savedInstanceState != null) {
            imageList = savedInstanceState.getStringArrayList("PARAM_IMAGE_LIST");
            // -1 marks a missing start index; the check below treats it like a missing list.
            initialPosition = savedInstanceState.getInt("PARAM_INITIAL_POSITION", -1);
            title = savedInstanceState.getString("PARAM_INTENT_TITLE");
        } else {
            Intent intent = getIntent();
            if (intent == null) {
                throw new IllegalArgumentException("CourseNoteLargeImageActivity: null intent!");
            }
            imageList = intent.getStringArrayListExtra("PARAM_IMAGE_LIST");
            initialPosition = intent.getIntExtra("PARAM_INITIAL_POSITION", -1);
            title = intent.getStringExtra("PARAM_INTENT_TITLE");
        }
        // Fails fast with an exception rather than showing an empty pager when either required
        // value is absent.
        if (imageList == null || -1 == initialPosition) {
            throw new IllegalArgumentException("CourseNoteLargeImageActivity: bad inbound args!");
        }

        titleContainer = (RelativeLayout) findViewById(R.id.title_contenner);

        titleView = (TextView) findViewById(R.id.id_title_details);
        currentNoteView = (TextView) findViewById(R.id.id_current_note_in_totals);

        ViewPager viewPager = (ViewPager) findViewById(R.id.course_note_large_image_vp);

        titleView.setText(title);
        // Evaluated left to right, so the numbers add before joining the text: start index 0 with
        // 5 images shows "1/5".
        currentNoteView.setText(initialPosition + 1 + "/" + imageList.size());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("\u89c6\u9891\u7b14\u8bb0");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        ImagePagerAdapter adapter = new ImagePagerAdapter(this, imageList);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(initialPosition);
        // The counter updates on page changes through this listener, which receives the activity.
        viewPager.setOnPageChangeListener(new LargeImagePageChangeListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Invalidating each URL makes Picasso fetch the images again the next time they are
        // requested.
        for (int i = 0; i < imageList.size(); i++) {
            LogUtil.d("CourseNoteLargeImageAct", "picasso invalidate = " + i);
            Picasso.with(this).invalidate(imageList.get(i));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("PARAM_IMAGE_LIST", imageList);
        // The stored position is the one read at creation, since nothing in this class changes it,
        // so a recreated activity reopens on the starting page.
        outState.putInt("PARAM_INITIAL_POSITION", initialPosition);
        outState.putString("PARAM_INTENT_TITLE", title);
    }
}
