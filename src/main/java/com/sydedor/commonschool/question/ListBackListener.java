/*
 * Back button handler for the list fragment. It finishes the hosting activity rather than removing
 * the fragment.
 */
package com.sydedor.commonschool.question;

import android.view.View;

/**
 * 返回按钮：关闭题目详情
 */
class ListBackListener implements View.OnClickListener {
    final QuestionListSimpleFragment fragment;

    ListBackListener(QuestionListSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
