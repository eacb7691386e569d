/*
 * Broadcast receiver bound to CommonSchoolActivity that reloads the balance on every broadcast it
 * receives; the intent's action and extras are ignored.
 */
package com.sydedor.commonschool.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainReceiver extends BroadcastReceiver {
    final CommonSchoolActivity mainActivity;

    MainReceiver(CommonSchoolActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.mainActivity.loadBalance();
    }
}
