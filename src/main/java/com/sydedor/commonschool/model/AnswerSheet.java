/*
 * Read-only answer sheet of a submitted task: task and subject ids, task name, an over-time flag,
 * and one AnswerCard per question.
 */
package com.sydedor.commonschool.model;

import java.util.List;

/**
 * 已提交作业的答题卡：所属任务与每题的批改结果
 */
public class AnswerSheet {
    private String task_id;
    private String task_name;
    private String subject_id;
    private String is_over_time;
    private List<AnswerCard> list;

    public String getTask_id() {
        return task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getIs_over_time() {
        return is_over_time;
    }

    public List<AnswerCard> getList() {
        return list;
    }
}
