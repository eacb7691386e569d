/*
 * Countdown for the bind-phone code button. While it runs, each tick keeps the activity's
 * getCodeButton disabled and shows the seconds left; when it finishes, the button is enabled again
 * with its normal label.
 */
package com.sydedor.commonschool.login;

import android.os.CountDownTimer;

import com.sydedor.commonschool.bnup.R;

/**
 * 绑定手机 获取验证码倒计时：计时中按钮不可用并显示剩余秒数
 */
class BindPhoneCountDownTimer extends CountDownTimer {
    final BindPhoneActivity activity;

    BindPhoneCountDownTimer(BindPhoneActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeButton.setEnabled(false);
        // Integer division floors the seconds, so 59500 ms left shows 59.
        activity.getCodeButton.setText(activity.getString(R.string.code_countdown, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setText(R.string.get_code);
    }
}
