/*
 * Shows the answer card anchored to the clicked view and dims the window to half opacity;
 * AnswerCardDismissListener restores it when the card closes.
 */
package com.sydedor.commonschool.question;

import android.view.View;

/**
 * 答题卡按钮：弹出答题卡，页面变暗
 */
class CardClickListener implements View.OnClickListener {
    final DoHomeworkExerciseActivity activity;

    CardClickListener(DoHomeworkExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.answerCardDialog.show(v);
        activity.setWindowAlpha(0.5f);
    }
}
