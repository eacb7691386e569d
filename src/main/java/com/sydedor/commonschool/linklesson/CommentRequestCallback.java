package com.sydedor.commonschool.linklesson;

import android.view.View;

import com.google.gson.Gson;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.model.CourseComment;
import com.sydedor.commonschool.util.LogUtil;

import cz.msebera.android.httpclient.Header;

class CommentRequestCallback extends JsonResponseHandler {

    final CommentListFragment fragment;

    // 0 = 刷新, 1 = 加载更多
    final int mode;

    CommentRequestCallback(CommentListFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onRequestFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
        LogUtil.log(CommentListFragment.TAG,
                "getCommentRequest->onFailure->" + responseString);
    }

    @Override
    public void onRequestSuccess(int statusCode, Header[] headers, String rawJsonResponse,
            String rawJsonData) {
        CourseComment comment = new Gson()
                .fromJson(rawJsonResponse, CourseComment.class);

        LogUtil.log(CommentListFragment.TAG,
                "getCommentRequest->onSuccess->" + rawJsonResponse);

        if (mode == 0) {
            fragment.comments.clear();
            fragment.refreshLayout.setRefreshing(false);
            fragment.comments = comment.getData();
        } else if (mode == 1) {
            fragment.comments.addAll(comment.getData());
            fragment.adapter.setLoading(false);
            fragment.hasMore = false;
        }

        if (fragment.comments != null && fragment.comments.size() > 0) {
            fragment.emptyText.setVisibility(View.GONE);
            fragment.adapter.setData(fragment.comments);
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.emptyText.setText("");
            fragment.emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestError(int statusCode, Header[] headers, String rawJsonData) {
        LogUtil.log(CommentListFragment.TAG,
                "getCommentRequest->onError->" + rawJsonData);
    }
}
