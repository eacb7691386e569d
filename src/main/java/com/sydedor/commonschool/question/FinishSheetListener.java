/*
 * Card callback for the finished-exercise screen. Choosing an entry closes the card dialog and
 * shows that question without animation. Submit does nothing there.
 */
package com.sydedor.commonschool.question;

/**
 * 答题卡点击回调
 */
class FinishSheetListener implements ExerciseSheetCallback {
    final DoHomeworkFinshExerciseActivity activity;

    FinishSheetListener(DoHomeworkFinshExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuestionSelected(int i) {
        activity.answerCardDialog.getDialog().dismiss();
        activity.pager.setCurrentItem(i, false);
    }

    @Override
    public void onSubmit() {

    }
}
