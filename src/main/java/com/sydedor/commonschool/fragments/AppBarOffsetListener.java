/*
 * Links the home screen's app bar to the pull-to-refresh of the page currently shown. HomeFragment
 * registers it on its AppBarLayout, and each offset change looks up HomeFragment.currentFragment,
 * which PageChangeListener keeps current.
 */
package com.sydedor.commonschool.fragments;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;

import com.sydedor.commonschool.linklesson.CommentListFragment;
import com.sydedor.commonschool.linklesson.RefreshableDetailFragment;
import com.sydedor.commonschool.linklesson.RefreshableListFragment;
import com.sydedor.commonschool.linklesson.RefreshableTabFragment;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final HomeFragment homeFragment;

    AppBarOffsetListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        SwipeRefreshLayout layout = null;
        // The four page types share no common type here, so each one is checked and cast to reach
        // its getRefreshLayout. A null currentFragment, or any other type, leaves layout null and
        // nothing changes.
        if (homeFragment.currentFragment instanceof RefreshableListFragment) {
            layout = ((RefreshableListFragment) homeFragment.currentFragment).getRefreshLayout();
        } else if (homeFragment.currentFragment instanceof RefreshableDetailFragment) {
            layout = ((RefreshableDetailFragment) homeFragment.currentFragment).getRefreshLayout();
        } else if (homeFragment.currentFragment instanceof CommentListFragment) {
            layout = ((CommentListFragment) homeFragment.currentFragment).getRefreshLayout();
        } else if (homeFragment.currentFragment instanceof RefreshableTabFragment) {
            layout = ((RefreshableTabFragment) homeFragment.currentFragment).getRefreshLayout();
        }
        if (layout != null) {
            // An offset of 0 means the app bar is fully expanded. Any collapse gives a negative
            // offset and disables refresh, so a downward drag expands the bar before it can start
            // a refresh.
            layout.setEnabled((verticalOffset == 0));
        }
    }
}
