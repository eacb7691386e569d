/*
 * A Handler that keeps a reference to the answering activity and adds no message handling of its
 * own.
 */
package com.sydedor.commonschool.question;

import android.os.Handler;

/**
 * 作答页面的消息处理器
 */
class ExerciseHandler extends Handler {
    final DoHomeworkExerciseActivity activity;

    ExerciseHandler(DoHomeworkExerciseActivity activity) {
        this.activity = activity;
    }
}
