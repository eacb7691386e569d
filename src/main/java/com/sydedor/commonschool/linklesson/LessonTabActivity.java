/*
 * Shows a course as two tabs, comments then notes, in a ViewPager joined to a TabLayout, with the
 * course name from the intent as the toolbar title. A sent comment returns here as a result with
 * request code 6. The activity then finds the comment list fragment in its fragment manager and
 * tells it to reload.
 */
package com.sydedor.commonschool.linklesson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;

/**
 * A course (PARAM_COURSE_ID, PARAM_COURSE_NAME ...) with its comments and its notes as tabs.
 */
public class LessonTabActivity extends BaseActivity {
    /** The video being played, which a new comment refers to; none is played on this screen. */
    private Video currentVideo;

    /**
     * Nothing in this class assigns currentVideo, so callers must handle null.
     */
    public Video getCurrentVideo() {
        return currentVideo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_tab);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("PARAM_COURSE_NAME"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewPager pager = (ViewPager) findViewById(R.id.lesson_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the comment tab and 1 the notes tab; getPageTitle keeps the same
                // order.
                return position == 0 ? new CommentListFragment() : new CourseNotesFragment();
            }

            @Override
            public int getCount() {
                // Fixed at two tabs, so getItem only ever sees positions 0 and 1.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "评论" : "笔记";
            }
        });
        ((TabLayout) findViewById(R.id.lesson_tabs)).setupWithViewPager(pager);
    }

    /**
     * Request code 6 is the post-comment screen, started by the comment list through this
     * activity: a sent comment reloads the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a post that was cancelled, leave the list as it is.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            // The pager's fragments are held by the fragment manager, so the list is searched
            // rather than a reference kept; instanceof also skips any null entry.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CommentListFragment) {
                    ((CommentListFragment) fragment).loadComments(0, "0");
                }
            }
        }
    }

    /** A video of the course. */
    public static class Video {
        private String video_id;

        public String getVideo_id() {
            return video_id;
        }
    }
}
