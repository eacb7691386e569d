/*
 * Handles the reply to the "这道题目您会了吗" feedback. It reads item_id and feedback from the data object
 * and writes the feedback into every loaded question with that id in the fragment's adapter.
 */
package com.sydedor.commonschool.question;

import com.sydedor.commonschool.model.QuestionDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "这道题目您会了吗" 的反馈回调：记下该题新的反馈状态
 */
class UnderstandCallback extends QuestionActionCallback {
    final QuestionListSimpleFragment fragment;

    UnderstandCallback(QuestionListSimpleFragment fragment) {
        super(fragment.context, "已反馈");
        this.fragment = fragment;
    }

    @Override
    void onDone(String result) {
        try {
            JSONObject data = new JSONObject(result).getJSONObject("data");
            // Unloaded slots are null and skipped; every loaded question with a matching id is
            // updated, not just the first.
            for (QuestionDetails details : fragment.adapter.getQuestions()) {
                if (details != null && data.getString("item_id").equals(details.getItem_id())) {
                    details.setFeedback(data.getString("feedback"));
                }
            }
        } catch (JSONException e) {
            // A reply missing data, item_id or feedback is logged, and no question changes.
            e.printStackTrace();
        }
    }
}
