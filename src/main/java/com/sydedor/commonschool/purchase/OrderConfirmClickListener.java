package com.sydedor.commonschool.purchase;

import android.view.View;
import android.widget.Button;

class OrderConfirmClickListener implements View.OnClickListener {
    final BuyCourseClickListener clickListener;
    final Button okButton;
    final com.afollestad.materialdialogs.MaterialDialog dialog;

    OrderConfirmClickListener(BuyCourseClickListener buyCourseClickListener, Button button, com.afollestad.materialdialogs.MaterialDialog dialog) {
        clickListener = buyCourseClickListener;
        this.okButton = button;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled before sending so that a second tap cannot send a second pay
        // request. Nothing here enables it again.
        okButton.setEnabled(false);
        clickListener.fragment.submitPayment(dialog);
    }
}
