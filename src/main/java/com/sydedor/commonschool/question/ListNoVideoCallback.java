/*
 * No-video feedback callback for the list fragment. It is silent on success, and onFinish
 * re-enables the card button whatever the outcome.
 */
package com.sydedor.commonschool.question;

/**
 * 没有讲解视频的反馈回调：请求结束后恢复浮动按钮
 */
class ListNoVideoCallback extends QuestionActionCallback {
    final QuestionListSimpleFragment fragment;

    ListNoVideoCallback(QuestionListSimpleFragment fragment) {
        super(fragment.context, null);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.cardButton.setEnabled(true);
    }
}
