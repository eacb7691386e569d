/*
 * Shows the user how a comment report request ended. Success shows the server's message as a short
 * toast and an error shows the error body, while transport failures are only logged and show
 * nothing.
 */
package com.sydedor.commonschool.videoinformation;

import android.widget.Toast;

import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * Comment report handler
 */
class CommentReportHandler extends JsonResponseHandler {

    final VideoDetailActivity activity;

    CommentReportHandler(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
        LogUtil.log(VideoDetailActivity.TAG, "commentReportRequest->onFailure->" + errorResponse);
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String responseString, String msg) {
        LogUtil.log(VideoDetailActivity.TAG, "commentReportRequest->onSuccess->" + responseString);
        // msg is the separate message argument, not the raw responseString.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int statusCode, Header[] headers, String errorResponse) {
        LogUtil.log(VideoDetailActivity.TAG, "commentReportRequest->onError->" + errorResponse);
        Toast.makeText(activity, errorResponse, Toast.LENGTH_SHORT).show();
    }

}
