/*
 * Menu listener for the navigation drawer that holds the activity only weakly, so a listener that
 * outlives the activity does nothing. The drawer is closed on every pick. Picking an item other
 * than the current one also calls closeDrawerFromMenu and updates the current index.
 */
package com.sydedor.commonschool.activities;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import java.lang.ref.WeakReference;

final class NavigationListener implements NavigationView
        .OnNavigationItemSelectedListener {

    private WeakReference<CommonSchoolActivity> activityRef;

    NavigationListener(CommonSchoolActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        CommonSchoolActivity activity = activityRef.get();
        if (activity != null) {
            activity.closeDrawer();
            int itemID = item.getItemId();
            if (activity.indexOfMenuItem(itemID) != activity.getCurrentItem()) {
                int index = activity.indexOfMenuItem(itemID);
                if (-1 == index) {
                    // An id with no menu index fails here rather than passing -1 to
                    // setCurrentItem.
                    throw new IllegalArgumentException(
                            "NavigationViewClickListener: invalid id = "
                                    + itemID);
                }
                activity.closeDrawerFromMenu();
                activity.setCurrentItem(index);
                item.setChecked(true);
            }
        }
        // Returning false means the view does not mark the item itself; the item is checked above
        // only when the selection changed.
        return false;
    }
}
