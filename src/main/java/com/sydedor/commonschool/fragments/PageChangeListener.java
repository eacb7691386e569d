/*
 * Keeps HomeFragment.currentFragment in step with the selected page. It also refreshes the course
 * page when that page is opened while MyCoursesFragment.needsRefresh is set.
 */
package com.sydedor.commonschool.fragments;

import android.support.v4.view.ViewPager;

import com.sydedor.commonschool.linklesson.MyCoursesFragment;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFragment homeFragment;

    PageChangeListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        homeFragment.currentFragment = homeFragment.pageFragments[position];
        if (position == 2 && homeFragment.myCoursesFragment != null && MyCoursesFragment.needsRefresh) {
            homeFragment.myCoursesFragment.refresh();
            // Clearing the static flag after the refresh means later visits skip the refresh until
            // something sets the flag again.
            MyCoursesFragment.needsRefresh = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
