package com.sydedor.commonschool.activities;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ForceUpdateDialogActivity activity;
    final com.afollestad.materialdialogs.MaterialDialog dialog;

    CancelClickListener(ForceUpdateDialogActivity activity, com.afollestad.materialdialogs.MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
