/*
 * Opens the navigation drawer when the toolbar's navigation icon is tapped. The host activity must
 * be a CommonSchoolActivity, or the cast fails.
 */
package com.sydedor.commonschool.message;

import android.view.View;

import com.sydedor.commonschool.activities.CommonSchoolActivity;

class ToolbarNavigationListener implements View.OnClickListener {
  final SystemMessageFragment fragment;

  ToolbarNavigationListener(SystemMessageFragment systemMessageFragment) {
    fragment = systemMessageFragment;
  }

  @Override
  public void onClick(View view) {
    ((CommonSchoolActivity) fragment.getActivity()).openDrawer();
  }
}
