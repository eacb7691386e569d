/*
 * Initialises the fragment's collectHelper with its context and then loads the collect groups, so
 * the helper is ready before it is passed on.
 */
package com.sydedor.commonschool.question;

import android.view.View;

/**
 * 浮动按钮：打开收藏分组选择框
 */
class CollectCardClickListener implements View.OnClickListener {
    final QuestionCollectSimpleFragment fragment;

    CollectCardClickListener(QuestionCollectSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.collectHelper.init(fragment.context);
        fragment.loadCollectGroups(fragment.collectHelper);
    }
}
