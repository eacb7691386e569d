package com.sydedor.commonschool.purchase;

import android.view.View;

import com.afollestad.materialdialogs.f;

/**
 * Cancel of the order confirm dialog.
 */
class CancelClickListener implements View.OnClickListener {
    final BuyCourseClickListener clickListener;
    final f dialog;

    CancelClickListener(BuyCourseClickListener clickListener, f dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
