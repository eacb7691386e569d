/*
 * Handles the reply to adding the current question to the wrong-question book. On success it marks
 * the shown QuestionItem with is_error "1", hides the add button and confirms with a toast. Error
 * replies only show a toast and leave the button visible, so the user can try again.
 */
package com.sydedor.commonschool.question;

import android.view.View;
import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.QuestionItem;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * 加入错题本回调：成功后隐藏加入按钮
 */
class AddWrongCallback extends JsonResponseHandler {
    final DoHomeworkExerciseActivity activity;

    AddWrongCallback(DoHomeworkExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(int i, Header[] headers, String result, String msg) {
        LogUtil.d(DoHomeworkExerciseActivity.TAG, "addErrorItem onSuccess" + result);
        // The item is looked up by activity.currentItem when the reply arrives, not when the
        // request was sent.
        QuestionItem item = activity.pagerAdapter.getItems().get(activity.currentItem);
        if (item != null) {
            item.setIs_error("1");
        }
        activity.addWrongButton.setVisibility(View.GONE);
        Toast.makeText(activity, "已加入错题本", Toast.LENGTH_SHORT).show();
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
