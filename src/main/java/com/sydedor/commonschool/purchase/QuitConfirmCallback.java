package com.sydedor.commonschool.purchase;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.m;

/**
 * "是否放弃购买？": 是 closes the purchase screen.
 */
class QuitConfirmCallback extends m {
    final BuyCourseActivity activity;

    QuitConfirmCallback(BuyCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(f dialog) {
        activity.finish();
    }
}
