/*
 * Same card callbacks as the page version, but for the answer-card dialog. The dialog is dismissed
 * first in both cases, and submit counts unanswered questions the same way before asking to
 * confirm.
 */
package com.sydedor.commonschool.question;

/**
 * 点击答题卡条目的回调
 */
class ExerciseSheetActivityListener implements ExerciseSheetCallback {
    final DoHomeworkExerciseActivity activity;

    ExerciseSheetActivityListener(DoHomeworkExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuestionSelected(int i) {
        // Dismissed before switching pages, so the chosen question is not covered by the dialog.
        activity.answerCardDialog.getDialog().dismiss();
        activity.pager.setCurrentItem(i, false);
    }

    @Override
    public void onSubmit() {
        activity.answerCardDialog.getDialog().dismiss();
        int num = activity.questionCount - activity.countAnswered();
        if (num == 0) {
            activity.showMessageDialog("是否确认交卷？");
        } else {
            activity.showMessageDialog("有" + num + "道题目尚未作答，是否确认提交？");
        }
    }
}
