/*
 * Confirms an order in the confirmation dialog by disabling its OK button and calling the
 * fragment's submitPayment with the dialog, which the response handler later dismisses.
 */
package com.sydedor.commonschool.purchase;

import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;

class OrderConfirmClickListener implements View.OnClickListener {
    final BuyCourseClickListener clickListener;
    final Button okButton;
    final MaterialDialog dialog;

    OrderConfirmClickListener(BuyCourseClickListener buyCourseClickListener, Button button, MaterialDialog dialog) {
        clickListener = buyCourseClickListener;
        this.okButton = button;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Disabling the button first stops a second tap from sending another payment while the
        // request is running.
        okButton.setEnabled(false);
        clickListener.fragment.submitPayment(dialog);
    }
}
