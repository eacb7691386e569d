package com.sydedor.commonschool.activities;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ForceUpdateDialogActivity activity;
    final com.afollestad.materialdialogs.f dialog;

    CancelClickListener(ForceUpdateDialogActivity activity, com.afollestad.materialdialogs.f dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
