/*
 * Shows the grading result of one sub-question on the finished-exercise screen. A successful reply
 * with data reveals the video container and maps is_correct to a status text. When face videos are
 * present, it has the activity show them in the given container. Failures and errors are only
 * logged, leaving every view unchanged.
 */
package com.sydedor.commonschool.question;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydedor.commonschool.model.FaceVideo;
import com.sydedor.commonschool.model.SubjectAnswerResult;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 小题批改结果回调
 */

class SubjectAnswerResultCallback extends JsonResponseHandler {
    final DoHomeworkFinshExerciseActivity activity;
    final LinearLayout videoContainer;
    final TextView resultText;
    final LinearLayout faceContainer;

    SubjectAnswerResultCallback(DoHomeworkFinshExerciseActivity activity, LinearLayout videoContainer, TextView resultText, LinearLayout faceContainer) {
        this.activity = activity;
        this.videoContainer = videoContainer;
        this.resultText = resultText;
        this.faceContainer = faceContainer;
    }

    @Override
    public void onDataFailure(int i, Header[] headers, String result, Throwable throwable) {
        LogUtil.debug(DoHomeworkFinshExerciseActivity.TAG, "getSubjectAnswerResult onFailure" + result);
    }

    @Override
    public void onDataSuccess(int i, Header[] headers, String result, String responseString) {
        LogUtil.debug(DoHomeworkFinshExerciseActivity.TAG, "getSubjectAnswerResult onSuccess" + result);
        SubjectAnswerResult subjectAnswerResult = fromJson(result,
                SubjectAnswerResult.class);
        // A reply without data changes no view, so the video container keeps its earlier
        // visibility.
        if (subjectAnswerResult.getData() != null) {
            videoContainer.setVisibility(View.VISIBLE);
            String isCorrect = subjectAnswerResult.getData()
                    .getIs_correct();
            // Only "0", "1", "2" and "-4" set a text. Any other value, including null, leaves the
            // earlier text.
            if ("0".equals(isCorrect)) {
                resultText.setText("回答错误");
            } else if ("1".equals(isCorrect)) {
                resultText.setText("回答正确");
            } else if ("2".equals(isCorrect)) {
                resultText.setText("未批");
            }else if ("-4".equals(isCorrect)){
                resultText.setText("待批阅");
            }
            // A null face-video list leaves faceContainer as it is, while an empty list hides it.
            if (subjectAnswerResult.getData().getFace_videos() != null) {
                List<FaceVideo> face_videos = subjectAnswerResult.getData()
                        .getFace_videos();
                if (face_videos != null && face_videos.size() > 0) {
                    // The container is passed in, so the videos go into this sub-question's own
                    // container.
                    activity.showFaceVideos(face_videos, faceContainer);
                } else {
                    faceContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onError(int i, Header[] headers, String result) {
        LogUtil.debug(DoHomeworkFinshExerciseActivity.TAG, "getSubjectAnswerResult onError" + result);
    }
}
