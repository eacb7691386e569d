/*
 * Applies the reply to a comment-list request directly to a CommentListFragment's comments list,
 * adapter, refresh spinner, empty-text view and hasMore flag. The mode given at construction
 * decides whether a successful reply replaces the list (0) or is appended to it (1). Failure and
 * error replies only stop the spinner, hide the adapter footer and re-render.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;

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
    public void onDataFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
        LogUtil.log(CommentListFragment.TAG,
                "getCommentRequest->onFailure->" + responseString);
        fragment.refreshLayout.setRefreshing(false);
        fragment.adapter.setFooterVisible(false);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String rawJsonResponse,
            String rawJsonData) {
        CourseComment comment = fromJson(rawJsonResponse, CourseComment.class);

        LogUtil.log(CommentListFragment.TAG,
                "getCommentRequest->onSuccess->" + rawJsonResponse);

        // On refresh the list is cleared first, so a reply whose data is null shows "暂无评论" rather
        // than the old comments. The spinner is stopped here only in mode 0.
        if (mode == 0) {
            fragment.comments.clear();
            fragment.refreshLayout.setRefreshing(false);
            // a reply without its data array leaves the cleared list
            if (comment.getData() != null)
                fragment.comments = comment.getData();
        } else if (mode == 1) {
            if (comment.getData() != null)
                fragment.comments.addAll(comment.getData());
            fragment.adapter.setFooterVisible(false);
            // A load-more page that is null or empty sets hasMore false. For example, with 20
            // comments loaded and an empty page, 20 stay shown and hasMore becomes false.
            fragment.hasMore = comment.getData() != null && !comment.getData().isEmpty();
        }

        // Both branches give the adapter the current list. Only emptyText differs: hidden when
        // there are comments, shown otherwise. A mode other than 0 or 1 skips the updates above
        // but still reaches this step.
        if (fragment.comments != null && fragment.comments.size() > 0) {
            fragment.emptyText.setVisibility(View.GONE);
            fragment.adapter.setComments(fragment.comments);
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.adapter.setComments(fragment.comments);
            fragment.adapter.notifyDataSetChanged();
            fragment.emptyText.setText("暂无评论");
            fragment.emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(int statusCode, Header[] headers, String rawJsonData) {
        LogUtil.log(CommentListFragment.TAG,
                "getCommentRequest->onError->" + rawJsonData);
        fragment.refreshLayout.setRefreshing(false);
        fragment.adapter.setFooterVisible(false);
        fragment.adapter.notifyDataSetChanged();
    }
}
