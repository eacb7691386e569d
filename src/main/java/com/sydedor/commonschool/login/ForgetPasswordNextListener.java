/*
 * Click handler for the next step of password recovery. It reads the phone field and marks it with
 * an error if the number fails validation; otherwise it asks the activity to send a code to that
 * number.
 */
package com.sydedor.commonschool.login;

import android.view.View;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.util.ObjectUtil;

/**
 * 忘记密码 下一步：校验手机号后发送找回密码验证码
 */
class ForgetPasswordNextListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordNextListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimming lets surrounding spaces pass validation and keeps them out of the request.
        String phone = activity.accountEdit.getText().toString().trim();
        if (!ObjectUtil.isPhoneNumber(phone)) {
            activity.accountEdit.setError(activity.getString(R.string.edit_error));
        } else {
            activity.sendVerifyCode(phone, "2");// 2:找回密码
        }
    }
}
