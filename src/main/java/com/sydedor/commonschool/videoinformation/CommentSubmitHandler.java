/*
 * Finishes a comment post for the activity that sent it. Every outcome re-enables the send button,
 * which SendCommentClickListener disables before posting. Success clears the input, leaves reply
 * mode, resets the input state, deletes the file at filePath when one is given, and reloads the
 * comment list from the start.
 */
package com.sydedor.commonschool.videoinformation;

import android.widget.Toast;

import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * Post comment handler
 */
class CommentSubmitHandler extends JsonResponseHandler {
    final VideoDetailActivity activity;
    /**
     * Path of a file to delete after success; an empty string means there is none, as with text
     * comments.
     */
    final String filePath;

    CommentSubmitHandler(VideoDetailActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
        LogUtil.log(VideoDetailActivity.TAG, "onFailure" + errorResponse);
        activity.sendButton.setEnabled(true);
        Toast.makeText(activity, "提交失败", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String responseString, String msg) {
        LogUtil.log(VideoDetailActivity.TAG, "提交成功");
        Toast.makeText(activity, "提交成功", Toast.LENGTH_LONG).show();
        activity.commentInput.setText("");
        if (!activity.isNewComment) {
            activity.isNewComment = true;
        }
        activity.resetInputState();
        if (!filePath.isEmpty()) {
            File delFile = new File(filePath);
            delFile.delete();
        }
        activity.sendButton.setEnabled(true);
        // 'pre' with both cursors "0" reloads from the first page and replaces the list.
        activity.loadCommentList("pre", "0", "0");
    }

    @Override
    public void onError(int statusCode, Header[] headers, String errorResponse) {
        LogUtil.log(VideoDetailActivity.TAG, "onFailure" + errorResponse);
        activity.sendButton.setEnabled(true);
        Toast.makeText(activity, "提交失败", Toast.LENGTH_LONG).show();
    }
}
