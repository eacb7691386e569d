/*
 * Collect-item callback for the list fragment: on success it toasts the fixed "收藏成功" text and does
 * nothing more.
 */
package com.sydedor.commonschool.question;

/**
 * 收藏题目回调
 */
class ListItemCollectionCallback extends QuestionActionCallback {
    final QuestionListSimpleFragment fragment;

    ListItemCollectionCallback(QuestionListSimpleFragment fragment) {
        super(fragment.context, "收藏成功");
        this.fragment = fragment;
    }
}
