/*
 * Click handler that closes the manual-review screen by finishing its activity.
 */
package com.sydedor.commonschool.login;

import android.view.View;

/**
 * 人工审核界面 返回
 */
class ForgetReviewCloseListener implements View.OnClickListener {
    final ForgetReviewActivity activity;

    ForgetReviewCloseListener(ForgetReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
