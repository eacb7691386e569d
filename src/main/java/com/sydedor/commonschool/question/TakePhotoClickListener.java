/*
 * Click handler for a dialog choice: it closes the dialog first, then asks
 * DoHomeworkExerciseActivity to take a photo.
 */
package com.sydedor.commonschool.question;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 拍照
 */
class TakePhotoClickListener implements View.OnClickListener {
    final DoHomeworkExerciseActivity activity;
    final MaterialDialog dialog;

    TakePhotoClickListener(DoHomeworkExerciseActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.takePhoto();
    }
}
