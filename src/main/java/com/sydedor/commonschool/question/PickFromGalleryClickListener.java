package com.sydedor.commonschool.question;

import android.view.View;

import com.afollestad.materialdialogs.f;

/**
 * 从相册选择图片
 */
class PickFromGalleryClickListener implements View.OnClickListener {
    final DoHomeworkExerciseActivity activity;
    final f dialog;

    PickFromGalleryClickListener(DoHomeworkExerciseActivity activity, f dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.pickFromGallery();
    }
}
