package com.sydedor.commonschool.question;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.m;

/**
 * "这道题目您会了吗?"：会做了 "1"，不会做 "0"
 */
class ListUnderstoodDialogCallback extends m {
    final QuestionListSimpleFragment fragment;

    ListUnderstoodDialogCallback(QuestionListSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(f materialDialog) {
        super.b(materialDialog);
        fragment.setUnderstand("1");
    }

    @Override
    public void c(f materialDialog) {
        super.c(materialDialog);
        fragment.setUnderstand("0");
    }
}
