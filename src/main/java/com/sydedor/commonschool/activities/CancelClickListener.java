/*
 * Click handler that only dismisses the given update dialog, so the force-update screen underneath
 * stays as it is.
 */
package com.sydedor.commonschool.activities;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class CancelClickListener implements View.OnClickListener {
    final ForceUpdateDialogActivity activity;
    final MaterialDialog dialog;

    CancelClickListener(ForceUpdateDialogActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
