/*
 * Loads one homework question per pager page by posting the homework id, subject id and page index
 * to the server. ReviewItemCallback turns the reply into that page's content.
 */
package com.sydedor.commonschool.question;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.config.ApiUrls;

/**
 * 一次作业的题目分页
 */
class QuestionListPagerAdapter extends ReviewPagerAdapter {
    final QuestionListSimpleFragment fragment;

    QuestionListPagerAdapter(QuestionListSimpleFragment fragment, int count) {
        super(fragment.context, count);
        this.fragment = fragment;
    }

    @Override
    void load(int position, ReviewPage page) {
        RequestParams params = new RequestParams();
        params.put("homework_id", fragment.homeworkId);
        params.put("subject_id", fragment.subjectId);
        // The page index is sent as the order, so page 0 asks for the first question.
        params.put("order", position);
        fragment.requestPost(context, ApiUrls.udoBaseUrlKey, "Sso/Homework/GetItemDetailByOrder", params,
                new ReviewItemCallback(this, position, page));
    }
}
