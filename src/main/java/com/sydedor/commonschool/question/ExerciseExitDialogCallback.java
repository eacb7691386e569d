package com.sydedor.commonschool.question;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.m;

/**
 * 退出手动提示框
 */
class ExerciseExitDialogCallback extends m {
    final DoHomeworkExerciseActivity activity;

    ExerciseExitDialogCallback(DoHomeworkExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(f materialDialog) {
        super.b(materialDialog);
        // Answers are cached with the recorded time only when something changed. Otherwise this
        // call writes no cache before finishing.
        if (activity.isAnswerChanged) {
            long time = activity.timerView.getRecordingTime();
            ExerciseCache.saveQuestions(activity.pagerAdapter.getItems(), activity.taskId, time);

        }
        activity.finish();
    }

    @Override
    public void c(f materialDialog) {
        super.c(materialDialog);
    }
}
