/*
 * Keeps the fragment's current question index in step with the pager and shows that index, counted
 * from 1, in the toolbar title.
 */
package com.sydedor.commonschool.question;

import android.support.v4.view.ViewPager;

/**
 * 翻页时记录当前题目并更新标题
 */
class QuestionListPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final QuestionListSimpleFragment fragment;

    QuestionListPageChangeListener(QuestionListSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentItem = position;
        // Position starts at 0, so the first page reads "1题目详情".
        fragment.toolbar.setTitle((position + 1) + "题目详情");
    }
}
