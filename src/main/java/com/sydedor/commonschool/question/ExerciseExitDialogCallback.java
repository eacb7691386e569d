/*
 * Handles the exit prompt. The positive button saves the question map, with the timer's recorded
 * time, when an answer has changed, then closes the activity. The negative button does only what
 * the base callback does.
 */
package com.sydedor.commonschool.question;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 退出手动提示框
 */
class ExerciseExitDialogCallback extends MaterialDialog.ButtonCallback {
    final DoHomeworkExerciseActivity activity;

    ExerciseExitDialogCallback(DoHomeworkExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        super.onPositive(materialDialog);
        // When this flag is false, nothing is written here and the activity closes at once.
        if (activity.isAnswerChanged) {
            long time = activity.timerView.getRecordingTime();
            ExerciseCache.saveQuestions(activity.pagerAdapter.getItems(), activity.taskId, time);

        }
        activity.finish();
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
        super.onNegative(materialDialog);
    }
}
