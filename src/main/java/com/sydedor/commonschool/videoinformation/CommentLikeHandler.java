/*
 * Handles the server reply to a comment like for one VideoLikeButton. Only success changes the UI,
 * setting the button text to the formatted count one above its likeCount field; failures and
 * errors are only logged.
 */
package com.sydedor.commonschool.videoinformation;

import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.CountFormatter;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * commentLike handler
 */
class CommentLikeHandler extends JsonResponseHandler {
    final VideoLikeButton button;

    CommentLikeHandler(VideoLikeButton button) {
        this.button = button;
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
        LogUtil.log(VideoLikeButton.TAG, "commentLike onFailure" + errorResponse);
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String responseString, String msg) {
        // likeCount itself is not updated here; for example, a likeCount of 9 shows the text for
        // 10.
        String likeCountNum = CountFormatter.format(button.likeCount + 1);
        button.setText(likeCountNum);
        LogUtil.log(VideoLikeButton.TAG, "commentLike onSuccess" + responseString);

    }

    @Override
    public void onError(int statusCode, Header[] headers, String errorResponse) {
        LogUtil.log(VideoLikeButton.TAG, "commentLike onError" + errorResponse);
    }
}
