package com.sydedor.commonschool.question;

import android.view.View;

import com.afollestad.materialdialogs.f;

/**
 * 拍照
 */
class TakePhotoClickListener implements View.OnClickListener {
    final DoHomeworkExerciseActivity activity;
    final f dialog;

    TakePhotoClickListener(DoHomeworkExerciseActivity activity, f dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.takePhoto();
    }
}
