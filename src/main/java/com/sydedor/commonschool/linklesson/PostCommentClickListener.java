/*
 * Opens the post-comment screen for the fragment's course, sending courseId and the current video
 * id as string extras. The result returns to the activity under request code 6.
 */
package com.sydedor.commonschool.linklesson;

import android.content.Intent;
import android.view.View;

/**
 * 点击评论事件
 */
class PostCommentClickListener implements View.OnClickListener {
    final CommentListFragment fragment;

    PostCommentClickListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.hostActivity,
                LinkLessonPostComment.class);
        intent.putExtra("courseId", fragment.courseId + "");
        // The host must be a LessonTabActivity or this cast throws. With no current video, videoId
        // is sent empty.
        LessonTabActivity main = (LessonTabActivity) fragment.hostActivity;
        intent.putExtra("videoId",
                main.getCurrentVideo() != null ? main.getCurrentVideo().getVideo_id() + "" : "");
        fragment.getActivity()
                .startActivityForResult(intent, 6);
    }
}
