package com.sydedor.commonschool.question;

import a.a.a.a.e_2;

import android.widget.Toast;

import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.model.QuestionDetails;
import com.sydedor.commonschool.net.JsonResponseHandler;

/**
 * 查看题目时单题数据的回调：成功则显示该题，失败显示重试图
 */
class ReviewItemCallback extends JsonResponseHandler {
    final ReviewPagerAdapter adapter;
    final int position;
    final ReviewPage page;

    ReviewItemCallback(ReviewPagerAdapter adapter, int position, ReviewPage page) {
        this.adapter = adapter;
        this.position = position;
        this.page = page;
    }

    @Override
    public void onDataSuccess(int i, e_2[] headers, String result, String msg) {
        ModelGenericItem<QuestionDetails> model = fromJson(result,
                new com.google.a.c.a_2<ModelGenericItem<QuestionDetails>>() {
                }.b());
        if (model.getData() != null && position < adapter.getCount()) {
            adapter.onItemLoaded(position, model.getData(), page);
        }
    }

    @Override
    public void onError2(int i, e_2[] headers, String msg) {
        page.showRetry();
        Toast.makeText(adapter.context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDataFailure(int i, e_2[] headers, String result, Throwable throwable) {
        page.showRetry();
    }
}
