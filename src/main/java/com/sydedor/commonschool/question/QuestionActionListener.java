/*
 * Lets the group picker hand its two actions back to the screen that opened it.
 */
package com.sydedor.commonschool.question;

/**
 * 收藏分组选择器的回调：新建分组、把当前题目收藏到所选分组（group id 以逗号分隔）
 */
public interface QuestionActionListener {
    void collectItemToGroups(String groupIds);

    void createCollectGroup(String groupName);
}
