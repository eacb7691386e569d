/*
 * Last step of an answer-image upload. Once ImageUploader reports the stored file name, the
 * activity's uploadImage records it against the current question; a failed upload only toasts the
 * uploader's message.
 */
package com.sydedor.commonschool.question;

import android.widget.Toast;

import com.sydedor.commonschool.util.ImageUploader;

/**
 * 图片文件上传完成后，把文件登记到当前题目
 */
class ImageUploadListener implements ImageUploader.UploadListener {
    final DoHomeworkExerciseActivity activity;

    ImageUploadListener(DoHomeworkExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploaded(String fileName) {
        activity.uploadImage(fileName);
    }

    @Override
    public void onUploadFailed(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}
