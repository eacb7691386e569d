/*
 * Forwards the group picker's two actions unchanged to the list fragment: collecting into
 * comma-separated group ids, and creating a group by name.
 */
package com.sydedor.commonschool.question;

/**
 * 分组选择框的操作交给题目详情页面
 */
class ListCollectGroupPickedListener implements QuestionActionListener {
    final QuestionListSimpleFragment fragment;

    ListCollectGroupPickedListener(QuestionListSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void collectItemToGroups(String groupIds) {
        fragment.collectItemToGroups(groupIds);
    }

    @Override
    public void createCollectGroup(String groupName) {
        fragment.createCollectGroup(groupName);
    }
}
