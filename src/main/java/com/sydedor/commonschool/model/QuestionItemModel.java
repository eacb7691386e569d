package com.sydedor.commonschool.model;

/**
 * 接口返回：{code, msg, data:QuestionItem}
 */
public class QuestionItemModel extends ModelGenericItem<QuestionItem> {
}
