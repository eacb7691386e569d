/*
 * Floating card button handler that starts the answer feedback flow on the list fragment by
 * calling showAnswerFeedback with true.
 */
package com.sydedor.commonschool.question;

import android.view.View;

/**
 * 浮动按钮：先问是否会了，之后看讲解视频
 */
class ListCardClickListener implements View.OnClickListener {
    final QuestionListSimpleFragment fragment;

    ListCardClickListener(QuestionListSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAnswerFeedback(true);
    }
}
