/*
 * Callback pair through which option views report single- and multiple-choice selection changes to
 * their owner.
 */
package com.sydedor.commonschool.question;

/**
 * 选项选中/取消的回调；answer 为选项的 option_id，index 为选项在列表中的位置
 */
public interface ExerciseOptionCallback {
    void onSingleSelected(Boolean isSelected, String answer, int index);

    void onMultiSelected(Boolean isSelected, String answer, int index);
}
