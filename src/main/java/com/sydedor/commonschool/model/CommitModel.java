/*
 * The answer to one question, built for submission. Every field is a string with only a setter, so
 * the object is filled in code and read back only through serialization.
 */
package com.sydedor.commonschool.model;

/**
 * 提交作业时每道已答题目的答案
 */
public class CommitModel {
    private String item_id;
    private String item_type;
    private String item_cost;
    private String item_reply_answer;
    private String is_correct;
    /**
     * isDo uses camel case, unlike the underscore names around it.
     */
    private String isDo;

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setItem_cost(String item_cost) {
        this.item_cost = item_cost;
    }

    public void setItem_reply_answer(String item_reply_answer) {
        this.item_reply_answer = item_reply_answer;
    }

    public void setIs_correct(String is_correct) {
        this.is_correct = is_correct;
    }

    public void setIsDo(String isDo) {
        this.isDo = isDo;
    }
}
