/*
 * Page listener that switches the guide's indicator image to match the selected page.
 */
package com.sydedor.commonschool.login;

import android.support.v4.view.ViewPager;

/**
 * 翻页时更新分页指示图
 */
class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // pageTitleImages is indexed by page position, so it needs an entry for every page that
        // pageImages defines.
        activity.tabImage.setImageResource(GuideActivity.pageTitleImages[position]);
    }
}
