/*
 * Pager adapter that reads HomeFragment's pageFragments and pageTitles arrays directly, so both
 * must be filled and the same length before the pager asks for pages. Position n gives fragment n
 * and title n.
 */
package com.sydedor.commonschool.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class HomePagerAdapter extends FragmentPagerAdapter {
    final HomeFragment homeFragment;

    HomePagerAdapter(HomeFragment homeFragment, FragmentManager manager) {
        super(manager);
        this.homeFragment = homeFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return homeFragment.pageFragments[position];
    }

    @Override
    public int getCount() {
        return homeFragment.pageFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return homeFragment.pageTitles[position];
    }
}
