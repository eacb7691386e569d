/*
 * Callbacks that a comment row raises for row taps, voice and video playback, replies and
 * user-name links. VideoCommentAdapter calls them, and VideoDetailActivity supplies the
 * implementation.
 */
package com.sydedor.commonschool.videoinformation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedor.commonschool.model.NewVideoComment;

/**
 * 评论列表行内的点击回调
 */
interface CommentClickListener {
    void onItemClick(View v, int position, NewVideoComment item);

    void onVoicePlay(ImageView voiceFrom, TextView voiceLengthText, int position, String sourceUrl);

    void onVideoPlay(String videoUrl, int videoType);

    void onReplyClick(NewVideoComment item);

    void onLinkClick(String userId);
}
