/*
 * Handles the server reply to a like sent from one VideoLikeButton. Success shows the count one
 * above likeCount, and the other outcomes only log.
 */
package com.sydedor.commonschool.videoinformation;

import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.CountFormatter;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * videoLike handler
 */
class VideoLikeHandler extends JsonResponseHandler {
    final VideoLikeButton button;

    VideoLikeHandler(VideoLikeButton button) {
        this.button = button;
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
        LogUtil.log(VideoLikeButton.TAG, "videoLike onFailure" + errorResponse);
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String responseString, String msg) {
        LogUtil.log(VideoLikeButton.TAG, "videoLike onSuccess" + responseString);
        // Only the text changes and likeCount stays as it was; for example, 99 shows the formatted
        // 100.
        String likeCountNum = CountFormatter.format(button.likeCount+1);
        button.setText(likeCountNum);
    }

    @Override
    public void onError(int statusCode, Header[] headers, String errorResponse) {
        // The error log includes the button's businessId so the item can be identified.
        LogUtil.log(VideoLikeButton.TAG, "videoLike onError" + errorResponse + "####" + button.businessId);
    }

}
