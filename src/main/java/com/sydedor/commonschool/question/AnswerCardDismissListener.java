/*
 * Restores full window opacity when the answer card popup closes, undoing the 0.5 alpha that
 * CardClickListener set when it opened.
 */
package com.sydedor.commonschool.question;

import android.widget.PopupWindow;

/**
 * 答题卡关闭后恢复页面亮度
 */
class AnswerCardDismissListener implements PopupWindow.OnDismissListener {
    final DoHomeworkExerciseActivity activity;

    AnswerCardDismissListener(DoHomeworkExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1f);
    }
}
