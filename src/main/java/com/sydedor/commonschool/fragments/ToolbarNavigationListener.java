/*
 * Opens the navigation drawer when the home toolbar's navigation icon is tapped. The host activity
 * must be a CommonSchoolActivity, or the cast throws.
 */
package com.sydedor.commonschool.fragments;

import android.view.View;

import com.sydedor.commonschool.activities.CommonSchoolActivity;

class ToolbarNavigationListener implements View.OnClickListener {
    final HomeFragment homeFragment;

    ToolbarNavigationListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        ((CommonSchoolActivity) homeFragment.getActivity()).openDrawer();
    }
}
