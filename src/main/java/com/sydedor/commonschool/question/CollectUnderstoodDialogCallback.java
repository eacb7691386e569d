package com.sydedor.commonschool.question;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.m;

/**
 * "会了"确认：把当前题目移出错题本
 */
class CollectUnderstoodDialogCallback extends m {
    final QuestionCollectSimpleFragment fragment;

    CollectUnderstoodDialogCallback(QuestionCollectSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(f materialDialog) {
        super.b(materialDialog);
        fragment.removeErrorItem();
    }
}
