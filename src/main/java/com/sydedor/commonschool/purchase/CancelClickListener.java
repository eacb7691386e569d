/*
 * Only dismisses the dialog it was given; this click sends no order request, so closing the dialog
 * leaves nothing ordered.
 */
package com.sydedor.commonschool.purchase;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Cancel of the order confirm dialog.
 */
class CancelClickListener implements View.OnClickListener {
    final BuyCourseClickListener clickListener;
    /**
     * Must be the dialog that is actually showing, since dismiss acts on this reference.
     */
    final MaterialDialog dialog;

    CancelClickListener(BuyCourseClickListener clickListener, MaterialDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
