/*
 * After a group is created, this toasts "分组已创建" and reloads the group list through the fragment's
 * collectHelper.
 */
package com.sydedor.commonschool.question;

/**
 * 新建收藏分组回调：成功后重新加载分组
 */
class ListCreateGroupCallback extends QuestionActionCallback {
    final QuestionListSimpleFragment fragment;

    ListCreateGroupCallback(QuestionListSimpleFragment fragment) {
        super(fragment.context, "分组已创建");
        this.fragment = fragment;
    }

    @Override
    void onDone(String result) {
        fragment.loadCollectGroups(fragment.collectHelper);
    }
}
