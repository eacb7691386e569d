/*
 * Extends the per-question fields of QuestionItem with the owning task, the feedback value and the
 * explanation videos. Only feedback has a setter, so it alone can change after loading.
 */
package com.sydedor.commonschool.model;

import java.util.List;

/**
 * 题目详情（错题本、收藏、作业题目列表）：题目及作答，另有所属作业、是否会了与讲解视频
 */
public class QuestionDetails extends QuestionItem {
    private String task_id;
    private String feedback;
    private String has_video;
    private List<AnswerVideo> video_list;

    public String getTask_id() {
        return task_id;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getHas_video() {
        return has_video;
    }

    public List<AnswerVideo> getVideo_list() {
        return video_list;
    }
}
