/*
 * Click handler on the forgot-password screen that opens the manual-review screen on top of it,
 * leaving the forgot-password screen in place.
 */
package com.sydedor.commonschool.login;

import android.content.Intent;
import android.view.View;

/**
 * 忘记密码 进入人工审核界面
 */
class ForgetReviewOpenListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetReviewOpenListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ForgetReviewActivity.class));
    }
}
