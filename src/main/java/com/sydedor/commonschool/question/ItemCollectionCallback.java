/*
 * Collect-item callback for the collect fragment: on success it toasts the fixed "收藏成功" text and
 * does nothing more.
 */
package com.sydedor.commonschool.question;

/**
 * 收藏题目回调
 */
class ItemCollectionCallback extends QuestionActionCallback {
    final QuestionCollectSimpleFragment fragment;

    ItemCollectionCallback(QuestionCollectSimpleFragment fragment) {
        super(fragment.context, "收藏成功");
        this.fragment = fragment;
    }
}
