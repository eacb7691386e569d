/*
 * Receives one question's details for a review page. A parsed question is stored in the adapter
 * and bound to the page; errors switch the page to its retry image.
 */
package com.sydedor.commonschool.question;

import android.widget.Toast;

import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.model.QuestionDetails;
import com.sydedor.commonschool.net.JsonResponseHandler;
import cz.msebera.android.httpclient.Header;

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
    public void onDataSuccess(int i, Header[] headers, String result, String msg) {
        // The anonymous TypeToken subclass keeps the generic type, so the data field is parsed as
        // QuestionDetails.
        ModelGenericItem<QuestionDetails> model = fromJson(result,
                new com.google.gson.reflect.TypeToken<ModelGenericItem<QuestionDetails>>() {
                }.getType());
        // The adapter's list can shrink through remove while a request is pending. A reply for an
        // index past the end is dropped instead of reaching questions.set, and with null data the
        // page keeps its loading spinner.
        if (model.getData() != null && position < adapter.getCount()) {
            adapter.onItemLoaded(position, model.getData(), page);
        }
    }

    @Override
    public void onError(int i, Header[] headers, String msg) {
        page.showRetry();
        Toast.makeText(adapter.context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDataFailure(int i, Header[] headers, String result, Throwable throwable) {
        // Unlike onError, no toast is shown here; the retry image alone tells the user.
        page.showRetry();
    }
}
