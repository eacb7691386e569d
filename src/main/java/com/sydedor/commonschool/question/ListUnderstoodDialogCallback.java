/*
 * Answers to the understood dialog. The positive button sends "1" and the negative button sends
 * "0" to the fragment's setUnderstand, each after the base callback has run; any other button
 * sends nothing.
 */
package com.sydedor.commonschool.question;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * "这道题目您会了吗?"：会做了 "1"，不会做 "0"
 */
class ListUnderstoodDialogCallback extends MaterialDialog.ButtonCallback {
    final QuestionListSimpleFragment fragment;

    ListUnderstoodDialogCallback(QuestionListSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        super.onPositive(materialDialog);
        fragment.setUnderstand("1");
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
        super.onNegative(materialDialog);
        fragment.setUnderstand("0");
    }
}
