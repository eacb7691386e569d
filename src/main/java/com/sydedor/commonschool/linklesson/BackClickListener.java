/*
 * Click handler that closes the given HotNewsListActivity by calling finish on it whenever its
 * view is clicked.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final HotNewsListActivity activity;

    BackClickListener(HotNewsListActivity hotNewsListActivity) {
        this.activity = hotNewsListActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
