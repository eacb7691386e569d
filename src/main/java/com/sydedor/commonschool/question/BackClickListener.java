/*
 * Sends the back button to the activity's confirmExit instead of finishing, so leaving always goes
 * through that method.
 */
package com.sydedor.commonschool.question;

import android.view.View;

/**
 * 返回按钮：确认后退出
 */
class BackClickListener implements View.OnClickListener {
    final DoHomeworkExerciseActivity activity;

    BackClickListener(DoHomeworkExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
