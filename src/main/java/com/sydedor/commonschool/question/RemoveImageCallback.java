/*
 * Handles the reply to deleting an answer image. On success it drops the image from the holder,
 * marks the answer as changed and writes every question back to ExerciseCache; failures only show
 * a toast.
 */
package com.sydedor.commonschool.question;

import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.net.JsonResponseHandler;
import cz.msebera.android.httpclient.Header;

/**
 * 删除作答图片回调：成功后从题目中移除该图片并更新缓存
 */
class RemoveImageCallback extends JsonResponseHandler {
    final DoHomeworkExerciseActivity activity;
    final ImageItemHolder imageItem;
    /**
     * Index of the image inside imageItem, fixed when the delete request was sent.
     */
    final int index;

    RemoveImageCallback(DoHomeworkExerciseActivity activity, ImageItemHolder imageItem, int index) {
        this.activity = activity;
        this.imageItem = imageItem;
        this.index = index;
    }

    @Override
    public void onDataSuccess(int i, Header[] headers, String result, String msg) {
        imageItem.removeImage(index);
        activity.isAnswerChanged = true;
        // The whole item list is saved after each removal, so the cached answers match what is on
        // screen.
        ExerciseCache.saveQuestions(activity.pagerAdapter.getItems(), activity.taskId, 0L);
    }

    @Override
    public void onError(int i, Header[] headers, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDataFailure(int i, Header[] headers, String result, Throwable throwable) {
        Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_LONG).show();
    }
}
