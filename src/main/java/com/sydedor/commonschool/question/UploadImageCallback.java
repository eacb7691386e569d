/*
 * Handles the reply after an answer image is registered. The returned image URL and id are added
 * to the activity's image holder, and all questions are written back to ExerciseCache; failures
 * show a toast.
 */
package com.sydedor.commonschool.question;

import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.net.JsonResponseHandler;
import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片登记回调：成功后把图片加到当前题目并更新缓存
 */
class UploadImageCallback extends JsonResponseHandler {
    final DoHomeworkExerciseActivity activity;

    UploadImageCallback(DoHomeworkExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(int i, Header[] headers, String result, String msg) {
        try {
            JSONObject data = new JSONObject(result).getJSONObject("data");
            // Both fields must be present. If either is missing, getString throws, nothing is
            // added and the cache is not saved.
            activity.imageHolder.addImage(data.getString("image_url"), data.getString("image_id"));
            // This is the same cache write as after an image removal, so the cached answers
            // include the new image.
            ExerciseCache.saveQuestions(activity.pagerAdapter.getItems(), activity.taskId, 0L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
