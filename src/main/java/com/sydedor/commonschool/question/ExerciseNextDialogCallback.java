/*
 * Handles the submit-confirmation dialog. Confirming calls submitAnswers on the activity.
 * Cancelling restarts the timer when the current page holds a question whose type is not "0", or
 * when the current page is the last one, which the adapter builds as the answer card.
 */
package com.sydedor.commonschool.question;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydedor.commonschool.model.QuestionItem;

import java.util.HashMap;

/**
 * 交卷确认对话框回调
 */

class ExerciseNextDialogCallback extends MaterialDialog.ButtonCallback {
    final DoHomeworkExerciseActivity activity;

    ExerciseNextDialogCallback(DoHomeworkExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        super.onPositive(materialDialog);
        activity.submitAnswers();
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
        super.onNegative(materialDialog);
        // With no timer or adapter, cancelling does nothing beyond the base callback.
        if (activity.timerView != null && activity.pagerAdapter != null) {
            HashMap<Integer, QuestionItem> items = activity.pagerAdapter.getItems();
            // A type of "0", or a page not yet in the map, falls through to the last-page check,
            // so the timer is not restarted unless the answer card is showing.
            if (items != null && items.containsKey(activity.currentItem)
                    && !"0".equals(items.get(activity.currentItem).getType())) {
                activity.timerView.startTimer();
            } else if (activity.currentItem == activity.pagerAdapter
                    .getCount() - 1) {
                activity.timerView.startTimer();
            }
        }
    }
}
