/*
 * On confirming the dialog, runs the default positive handling and then asks the fragment to
 * remove its current item from the wrong-question book.
 */
package com.sydedor.commonschool.question;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * "会了"确认：把当前题目移出错题本
 */
class CollectUnderstoodDialogCallback extends MaterialDialog.ButtonCallback {
    final QuestionCollectSimpleFragment fragment;

    CollectUnderstoodDialogCallback(QuestionCollectSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        super.onPositive(materialDialog);
        fragment.removeErrorItem();
    }
}
