/*
 * Keeps the large-image toolbar title in step with the pager.
 */
package com.sydedor.commonschool.question;

import android.support.v4.view.ViewPager;

/**
 * 大图翻页时更新标题中的页码
 */
class LargeImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final QuestionLargeImageActivity activity;

    LargeImagePageChangeListener(QuestionLargeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, so the title shows position + 1. For example, the second of
        // five images shows the title, four spaces, then "2/5".
        activity.toolbar.setTitle(activity.title + "    " + (position + 1) + "/" + activity.imageList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
