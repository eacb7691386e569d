/*
 * One cell of an answer card, holding an id and a correctness flag, both strings, each with a
 * getter and setter.
 */
package com.sydedor.commonschool.model;

/**
 * 答题卡的一格：作答中 id 为题目序号、correct "1" 已答 / "-1" 未答；
 * 批改后 id 为题目 id、correct "1" 正确 / "0" 错误 / 其他 未批
 */
public class AnswerCard {
    private String id;
    private String correct;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }
}
