/*
 * Gallery option in the image-source dialog. It closes the dialog first, then asks the activity to
 * start picking from the gallery.
 */
package com.sydedor.commonschool.question;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 从相册选择图片
 */
class PickFromGalleryClickListener implements View.OnClickListener {
    final DoHomeworkExerciseActivity activity;
    final MaterialDialog dialog;

    PickFromGalleryClickListener(DoHomeworkExerciseActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.pickFromGallery();
    }
}
