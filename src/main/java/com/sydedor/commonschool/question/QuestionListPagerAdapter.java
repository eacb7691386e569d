package com.sydedor.commonschool.question;

import com.b.a.a.aa;
import com.sydedor.commonschool.config.ApiUrls;

/**
 * 一次作业的题目分页
 */
class QuestionListPagerAdapter extends ReviewPagerAdapter {
    final QuestionListSimpleFragment fragment;

    QuestionListPagerAdapter(QuestionListSimpleFragment fragment, int count) {
        super(fragment.context7, count);
        this.fragment = fragment;
    }

    @Override
    void load(int position, ReviewPage page) {
        aa params = new aa();
        params.a("homework_id", fragment.homeworkId);
        params.a("subject_id", fragment.subjectId);
        params.a("order", position);
        fragment.requestPost(context, ApiUrls.udoBaseUrlKey, "Sso/Homework/GetItemDetailByOrder", params,
                new ReviewItemCallback(this, position, page));
    }
}
