package com.sydedor.commonschool.model;

/**
 * 接口返回：{code, msg, data:[AnswerVideo]}
 */
public class AnswerVideoListModel extends ModelGenericList<AnswerVideo> {
}
