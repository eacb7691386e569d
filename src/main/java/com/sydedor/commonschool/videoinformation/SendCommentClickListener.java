/*
 * Checks the typed comment, then posts it with a duration of zero and an empty file path.
 */
package com.sydedor.commonschool.videoinformation;

import android.view.View;
import android.widget.Toast;

/**
 * Submit the text comment to server
 */
class SendCommentClickListener implements View.OnClickListener {
    final VideoDetailActivity activity;

    SendCommentClickListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The trimmed text is stored on the activity before postComment runs, so input with only
        // whitespace counts as empty.
        activity.savedInputText = activity.commentInput.getText().toString().trim();
        if (activity.savedInputText.isEmpty()) {
            activity.sendButton.setEnabled(true);
            Toast.makeText(activity, "发送内容为空！", Toast.LENGTH_LONG).show();
        } else {
            // Stays disabled until CommentSubmitHandler enables it again, which blocks repeat
            // sends.
            activity.sendButton.setEnabled(false);
            activity.postComment(0.0f, "");
        }
    }
}
