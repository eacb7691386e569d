/*
 * The positive button of the quit confirmation finishes the purchase activity; the negative button
 * keeps the default no-op, leaving the user on the screen.
 */
package com.sydedor.commonschool.purchase;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * "是否放弃购买？": 是 closes the purchase screen.
 */
class QuitConfirmCallback extends MaterialDialog.ButtonCallback {
    final BuyCourseActivity activity;

    QuitConfirmCallback(BuyCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.finish();
    }
}
