/*
 * Finishes the hosting activity, closing the whole question detail screen rather than only the
 * fragment.
 */
package com.sydedor.commonschool.question;

import android.view.View;

/**
 * 返回按钮：关闭题目详情
 */
class CollectBackListener implements View.OnClickListener {
    final QuestionCollectSimpleFragment fragment;

    CollectBackListener(QuestionCollectSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
