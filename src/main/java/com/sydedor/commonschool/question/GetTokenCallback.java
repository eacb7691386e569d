/*
 * First step of an answer-image upload. The token response carries data.upload_url and data.token,
 * which are passed with the local image path to the activity's imageUploader. A server error
 * toasts its message and a network failure toasts net_error.
 */
package com.sydedor.commonschool.question;

import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.net.JsonResponseHandler;
import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传凭证回调：取得凭证后上传图片文件
 */
class GetTokenCallback extends JsonResponseHandler {
    final DoHomeworkExerciseActivity activity;
    final String imagePath;

    GetTokenCallback(DoHomeworkExerciseActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onDataSuccess(int i, Header[] headers, String result, String msg) {
        try {
            // If data, upload_url or token is missing, the JSONException is only printed: no
            // upload starts and no message is shown to the user.
            JSONObject data = new JSONObject(result).getJSONObject("data");
            activity.imageUploader.upload(activity, data.getString("upload_url"),
                    data.getString("token"), imagePath);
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
