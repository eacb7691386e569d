/*
 * Handles the commitVideoNot response on the finished-homework screen. Success, failure and error
 * are only logged under the activity's TAG, and whatever the outcome, onFinish re-enables the
 * activity's video button.
 */
package com.sydedor.commonschool.question;

import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * commitVideoNot 请求回调，结束后恢复视频按钮
 */

class FinishNoVideoCallback extends JsonResponseHandler {
    final DoHomeworkFinshExerciseActivity activity;

    FinishNoVideoCallback(DoHomeworkFinshExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataFailure(int i, Header[] headers, String result,
                              Throwable throwable) {
        LogUtil.debug(DoHomeworkFinshExerciseActivity.TAG, "commitVideoNot onFailure" + result);
    }

    @Override
    public void onDataSuccess(int i, Header[] headers, String result, String responseString) {
        LogUtil.debug(DoHomeworkFinshExerciseActivity.TAG, "commitVideoNot onSuccess" + result);
    }

    @Override
    public void onError(int i, Header[] headers, String result) {
        LogUtil.debug(DoHomeworkFinshExerciseActivity.TAG, "commitVideoNot onError" + result);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Runs after every outcome, so the video button becomes usable again whether the request
        // succeeded, failed or returned an error.
        activity.videoButton.setEnabled(true);
    }
}
