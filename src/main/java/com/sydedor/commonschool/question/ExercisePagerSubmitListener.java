/*
 * Answers the answer-card page's callbacks. Tapping an entry jumps the pager to that question
 * without animation, and submit opens a confirm dialog.
 */
package com.sydedor.commonschool.question;

/**
 * 答卷点击提交回调
 */
class ExercisePagerSubmitListener implements ExerciseSheetCallback {
    final ExercisePagerAdapter adapter;

    ExercisePagerSubmitListener(ExercisePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onQuestionSelected(int i) {
        adapter.activity.pager.setCurrentItem(i, false);
    }

    @Override
    public void onSubmit() {
        // num is questions minus answered: for example, 10 and 7 give 3 unanswered in the prompt,
        // while 0 shows the plain confirm text.
        int num = adapter.activity.questionCount - adapter.activity.countAnswered();
        if (num == 0) {
            adapter.activity.showMessageDialog("是否确认交卷？");
        } else {
            adapter.activity.showMessageDialog("有" + num + "道题目尚未作答，是否确认交卷？");
        }
    }
}
