/*
 * Handles the server reply when DoHomeworkExerciseActivity submits exercise answers. onStart shows
 * the activity's submit dialog and onFinish dismisses its loadingDialog, so the two bracket the
 * request. Failure and error replies are logged and shown to the user as a long toast with the
 * server text. On success, the reply's data.is_over_time flag picks the report mode. The
 * activity's question count, title type, card, exercise and task fields are then forwarded to
 * PracticeReportActivity, the task's cached state is cleared, and the exercise activity closes
 * with result code 2.
 */
package com.sydedor.commonschool.question;

import android.content.Intent;
import android.widget.Toast;

import com.sydedor.commonschool.config.StoragePaths;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.FileUtils;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class CommitExerciseAnswerCallback extends JsonResponseHandler {
    final DoHomeworkExerciseActivity activity;

    CommitExerciseAnswerCallback(DoHomeworkExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        LogUtil.info(DoHomeworkExerciseActivity.TAG, "commitExerciseAnswer onFailure" + responseString);
        Toast.makeText(activity, responseString, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String rawJsonResponse, String jsonResponse) {
        LogUtil.info(DoHomeworkExerciseActivity.TAG, "commitExerciseAnswer onSuccess" + jsonResponse);
        try {
            // Parses rawJsonResponse, not the logged jsonResponse. A missing "data" object or
            // "is_over_time" key throws JSONException, which is only printed, so no report opens
            // and the exercise activity stays on screen.
            JSONObject data = new JSONObject(rawJsonResponse)
                    .getJSONObject("data");
            String homeworkStatus = data.getString("is_over_time");
            Intent intent = new Intent(activity, PracticeReportActivity.class);
            intent.putExtra("QUESTION_COUNT",
                    activity.questionCount);
            intent.putExtra("TITLE_TYPE",
                    activity.titleType);
            intent.putExtra("ANSWER_CARD_ID",
                    activity.answerCardId);
            intent.putExtra("EXERCISE_NAME",
                    activity.exerciseName);
            intent.putExtra("TASK_ID",
                    activity.taskId);
            LogUtil.info(DoHomeworkExerciseActivity.TAG, "commitExerciseAnswer onSuccess"
                    + rawJsonResponse + "homeworkStatus" + homeworkStatus);
            // An is_over_time of "1" sends REPORT_STATUS false; any other value, for example "0",
            // sends true.
            if ("1".equals(homeworkStatus)) {
                intent.putExtra("REPORT_STATUS",
                    false);
            } else {
                intent.putExtra("REPORT_STATUS",
                    true);
            }
            // Cleanup runs only after the report has been started, and setResult(2) comes before
            // finish so the caller receives that code.
            activity.startActivity(intent);
            ExerciseCache.clearTask(activity.taskId);
            // Asks FileUtils to scan the answer card's path under StoragePaths.moreDir, named by
            // answerCardId.
            FileUtils.scanFile(new File(StoragePaths.moreDir + "/" + activity.answerCardId),
                    activity.getApplicationContext());
            activity.setResult(2);
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int statusCode, Header[] headers, String errorResponse) {
        LogUtil.info(DoHomeworkExerciseActivity.TAG, "commitExerciseAnswer onError" + errorResponse);
        Toast.makeText(activity, errorResponse, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showSubmitDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.loadingDialog.dismiss();
    }
}
