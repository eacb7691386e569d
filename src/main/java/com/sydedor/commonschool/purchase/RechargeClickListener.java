/*
 * On the positive button, asks the fragment's listener to top up the difference between the
 * fragment's totalPrice and accountBalance.
 */
package com.sydedor.commonschool.purchase;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * "余额不足，是否去充值？": 去充值 opens the top-up for the U-coins still missing.
 */
class RechargeClickListener extends MaterialDialog.ButtonCallback {
    final BuyCourseClickListener clickListener;

    RechargeClickListener(BuyCourseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        BuyCourseFragment fragment = clickListener.fragment;
        // e.g. totalPrice 120 and accountBalance 50 ask for 70 U-coins; the difference is not
        // clamped.
        fragment.listener.onAmountSelected(fragment.totalPrice - fragment.accountBalance);
    }
}
