/*
 * Handles the collect-group list response. The body is parsed with parseGroups and the groups are
 * shown in the picker; no toast appears because successText is null.
 */
package com.sydedor.commonschool.question;

import com.sydedor.commonschool.util.CollectGroupPicker;

/**
 * 收藏分组列表回调：显示分组选择框
 */
class ListCollectGroupsCallback extends QuestionActionCallback {
    final QuestionListSimpleFragment fragment;
    final CollectGroupPicker picker;

    ListCollectGroupsCallback(QuestionListSimpleFragment fragment, CollectGroupPicker picker) {
        super(fragment.context, null);
        this.fragment = fragment;
        this.picker = picker;
    }

    @Override
    void onDone(String result) {
        picker.showGroups(parseGroups(result));
    }
}
