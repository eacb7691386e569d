/*
 * Opens the right screen for a task message once its state comes back from the server. State "1"
 * opens the exercise screen, filled from the push message's JSON. State "2" opens the report with
 * REPORT_STATUS true, and any other state opens it with false. Failure and error are only logged,
 * so in those cases the tap opens nothing.
 */
package com.sydedor.commonschool.message;

import android.content.Intent;

import com.sydedor.commonschool.question.DoHomeworkExerciseActivity;
import com.sydedor.commonschool.question.PracticeReportActivity;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class TaskStatusCallback extends JsonResponseHandler {
  final SystemMessageFragment fragment;
  final JSONObject taskJson;

  TaskStatusCallback(SystemMessageFragment systemMessageFragment, JSONObject taskjs) {
    fragment = systemMessageFragment;
    taskJson = taskjs;
  }

  @Override
  public void onDataFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
    LogUtil.log(SystemMessageFragment.TAG, "getTaskStatus->onFailure->" + responseBody);
  }

  @Override
  public void onDataSuccess(int statusCode, Header[] headers, String responseBody, String data) {
    LogUtil.log(SystemMessageFragment.TAG, "getTaskStatus->onSuccess->" + responseBody);
    try {
      JSONObject js = new JSONObject(responseBody);
      // This tests the whole JSON text for the substring, not for the key. If "data" appears only
      // elsewhere, getString below throws and the catch ends the flow with no navigation.
      if (js.toString().contains("data")) {
        JSONObject dataJson = new JSONObject(js.getString("data"));
        String taskState = dataJson.getString("task_state");
        Intent intent = new Intent();
        if (taskState.equals("1")) {
          intent = new Intent(fragment.context, DoHomeworkExerciseActivity.class);
          // All these keys come from the push message's customData, not from the reply; if any one
          // is missing, a JSONException is thrown and nothing opens.
          intent.putExtra("QUESTION_COUNT", taskJson.getString("item_num"));
          intent.putExtra("EXERCISE_NAME", taskJson.getString("task_name"));
          intent.putExtra("TITLE_TYPE", taskJson.getString("task_name"));
          intent.putExtra("ANSWER_CARD_ID", taskJson.getString("argv2"));
          intent.putExtra("TASK_ID", taskJson.getString("argv1"));
          intent.putExtra("IS_DISPLAY", taskJson.getString("isDisplay"));
          intent.putExtra("SUBJECT_ID", taskJson.getString("subject_id"));
          intent.putExtra("PAGR_GROM", taskJson.getString("prof_type"));
        } else {
          intent = new Intent(fragment.context, PracticeReportActivity.class);
          intent.putExtra("ANSWER_CARD_ID", taskJson.getString("argv2"));
          // Example: task_state "2" gives REPORT_STATUS true, and "3" gives false.
          if (taskState.equals("2")) {
            intent.putExtra("REPORT_STATUS", true);
          } else {
            intent.putExtra("REPORT_STATUS", false);
          }
        }
        fragment.startActivity(intent);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onError(int statusCode, Header[] headers, String responseBody) {
    LogUtil.log(SystemMessageFragment.TAG, "getTaskStatus->onError->" + responseBody);
  }
}
