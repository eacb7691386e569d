/*
 * Loads the explanation videos for the finished-exercise screen into activity.videoList, which
 * FinishVideoClickListener reads on each tap. A successful reply replaces the list, even with
 * null. A VideoListPopup anchored on activity.anchorView is built only when the list is non-empty.
 * Failures and errors are only logged.
 */
package com.sydedor.commonschool.question;

import com.sydedor.commonschool.model.AnswerVideoListModel;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * 视频讲解回调
 */

class VideoListCallback extends JsonResponseHandler {
    final DoHomeworkFinshExerciseActivity activity;

    VideoListCallback(DoHomeworkFinshExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataFailure(int i, Header[] headers, String result,
                              Throwable throwable) {
        LogUtil.debug(DoHomeworkFinshExerciseActivity.TAG, "getVideoList onFailure" + result);
    }

    @Override
    public void onDataSuccess(int i, Header[] headers, String result, String responseString) {
        LogUtil.debug(DoHomeworkFinshExerciseActivity.TAG, "getVideoList onSuccess" + result);
        AnswerVideoListModel model = fromJson(result,
                AnswerVideoListModel.class);
        activity.videoList = model.getData();
        // A null or empty list leaves videoListPopup unchanged. The click listener checks the list
        // first, so it shows the popup only when the list has two or more videos.
        if (activity.videoList != null && activity.videoList.size() > 0) {
            activity.videoListPopup = new VideoListPopup(activity, activity.videoList, activity.anchorView);
        }

    }

    @Override
    public void onError(int i, Header[] headers, String result) {
        LogUtil.debug(DoHomeworkFinshExerciseActivity.TAG, "getVideoList onError" + result);
    }
}
