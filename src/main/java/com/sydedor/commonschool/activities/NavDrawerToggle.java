/*
 * Drawer toggle for CommonSchoolActivity that holds back the work of a drawer click until the
 * drawer has finished closing. The activity records what was tapped in clickSource. onDrawerClosed
 * reads it and then shows the chosen fragment or opens the personal or wealth screen. Every branch
 * resets clickSource to CLICK_OTHER, so a later close with no new click does nothing.
 */
package com.sydedor.commonschool.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class NavDrawerToggle extends ActionBarDrawerToggle {
    final CommonSchoolActivity mainActivity;

    NavDrawerToggle(CommonSchoolActivity activity, Activity hostActivity, DrawerLayout drawerLayout,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(hostActivity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.mainActivity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        Intent intent = new Intent();
        switch(this.mainActivity.clickSource) {
            case CLICK_NAV_MENU:
                this.mainActivity.clickSource = ClickSource.CLICK_OTHER;
                this.mainActivity.showFragment(this.mainActivity.currentItem);
                break;
            case CLICK_AVATAR:
                this.mainActivity.clickSource = ClickSource.CLICK_OTHER;
                intent.setAction("com.sydedor.commonschool.personalsetting.PersonalActivity");
                // The extras carry the displayed label text with its prefix, for example "U币 35"
                // rather than just the number.
                intent.putExtra("UBNUMBER", this.mainActivity.userCoin.getText().toString());
                intent.putExtra("SCORE", this.mainActivity.userScore.getText().toString());
                // Request code 3 here and 1 for the wealth screen keep the two results apart in
                // onActivityResult.
                this.mainActivity.startActivityForResult(intent, 3);
                break;
            case CLICK_USER_SCORE:
                this.mainActivity.clickSource = ClickSource.CLICK_OTHER;
                intent.setAction("com.sydedor.commonschool.action.PersonalWealthActivity");
                intent.putExtra("UBNUMBER", this.mainActivity.userCoin.getText().toString());
                intent.putExtra("SCORE", this.mainActivity.userScore.getText().toString());
                this.mainActivity.startActivityForResult(intent, 1);
                break;
            case CLICK_OTHER:
                this.mainActivity.clickSource = ClickSource.CLICK_OTHER;
                break;
            default:
                this.mainActivity.clickSource = ClickSource.CLICK_OTHER;
        }

    }
}
