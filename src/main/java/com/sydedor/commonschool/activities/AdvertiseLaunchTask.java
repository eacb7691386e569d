/*
 * Runnable that leaves the advertisement screen: it opens CommonSchoolActivity and then finishes
 * AdvertiseActivity, so Back from the main screen does not return to the ad.
 */
package com.sydedor.commonschool.activities;

import android.content.Intent;

class AdvertiseLaunchTask implements Runnable {
    final AdvertiseActivity advertiseActivity;

    AdvertiseLaunchTask(AdvertiseActivity activity) {
        this.advertiseActivity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.advertiseActivity, CommonSchoolActivity.class);
        this.advertiseActivity.startActivity(intent);
        this.advertiseActivity.finish();
    }
}
