/*
 * AnswerSheetCallback calls this only with a non-null sheet.
 */
package com.sydedor.commonschool.question;

import com.sydedor.commonschool.model.AnswerSheet;

/**
 * 收到已提交作业的答题卡
 */
interface AnswerSheetListener {
    void showAnswerSheet(AnswerSheet sheet);
}
