/*
 * Applies one comment list response to the activity. A loadType of 'more' appends a page and
 * releases the isLoading guard and the loading footer. Any other value replaces the list with a
 * fresh header plus the page and stops the pull-to-refresh spinner. Each non-empty page moves the
 * lastInc/lastSec cursor to its last comment, which CommentLoadMoreListener sends with the next
 * request.
 */
package com.sydedor.commonschool.videoinformation;

import com.sydedor.commonschool.model.NewVideoCommentModel;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Data loading handler for comment list
 */
class VideoCommentListHandler extends JsonResponseHandler {

    final VideoDetailActivity activity;
    final String loadType;

    VideoCommentListHandler(VideoDetailActivity activity, String loadType) {
        this.activity = activity;
        this.loadType = loadType;
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
        // Failure and error undo the same loading state as success, so a later scroll or pull can
        // try again.
        if ("more".equals(loadType)) {
            activity.commentAdapter.setLoadingMore(false);
            activity.commentAdapter.notifyDataSetChanged();
            activity.isLoading = false;
        } else {
            activity.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String responseString, String msg) {
        LogUtil.log(VideoDetailActivity.TAG, "getVideoListData onSuccess" + responseString);
        if (activity.comments == null) {
            // Created on the first response.
            activity.comments = new ArrayList<>();
        }
        NewVideoCommentModel model = fromJson(responseString,
                NewVideoCommentModel.class);
        if (model.getData() != null && model.getData().size() > 0) {
            int commentsNum = model.getData().size();
            // Example: a page of 20 comments takes the cursor from item 19.
            activity.lastInc = model.getData().get(commentsNum - 1).getInc();
            activity.lastSec = model.getData().get(commentsNum - 1).getSec();
            if ("more".equals(loadType)) {
                activity.commentAdapter.setLoadingMore(false);
                activity.commentAdapter.setFooterVisible(false);
                activity.isLoading = false;
            } else {
                // remove the comment items and add a new header
                activity.comments.clear();
                activity.swipeRefreshLayout.setRefreshing(false);
                // The header sits at index 0, so after a refresh the comments start at index 1.
                activity.comments.add(activity.createGroupHeader("评论"));
            }
            activity.comments.addAll(model.getData());
            activity.commentAdapter.setComments(activity.comments);
            activity.commentAdapter.notifyDataSetChanged();
        } else {
            // An empty page leaves the comments and the cursor unchanged and only clears the
            // loading state.
            if ("more".equals(loadType)) {
                activity.commentAdapter.setLoadingMore(false);
                activity.isLoading = false;
            } else {
                activity.swipeRefreshLayout.setRefreshing(false);
            }
            activity.commentAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onError(int statusCode, Header[] headers, String errorResponse) {
        if ("more".equals(loadType)) {
            activity.commentAdapter.setLoadingMore(false);
            activity.commentAdapter.notifyDataSetChanged();
            activity.isLoading = false;
        } else {
            activity.swipeRefreshLayout.setRefreshing(false);
        }
    }

}
