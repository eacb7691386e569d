/*
 * Handles taps inside comment rows, working only through fields of the shared VideoDetailActivity.
 * Voice taps drive one VoicePlayer kept on the activity. They use playingPosition and the static
 * isPlayingVoice flag to choose between starting, restarting and stopping. The actual start and
 * end of playback are left to VoicePreparedListener and VoiceCompletionListener. Video taps open
 * VideoPlayActivity with the URL, reply taps stage the reply target on the activity and open the
 * keyboard, and link taps go straight to the activity.
 */
package com.sydedor.commonschool.videoinformation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedor.commonschool.model.NewVideoComment;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.VoicePlayer;

/**
 * Comment click handling, include voice, video, reply and link click
 */
class CommentClickHandler implements CommentClickListener {

    /**
     * playingPosition holds the adapter row of the last voice played; -1 means none.
     */
    final VideoDetailActivity activity;

    CommentClickHandler(VideoDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Whole-row clicks do nothing; only the voice, video, reply and link callbacks act.
     */
    @Override
    public void onItemClick(View v, int position, NewVideoComment item) {

    }

    @Override
    public void onVoicePlay(final ImageView voiceFrom, TextView voiceLengthText,
                            final int position, String sourceUrl) {
        // initiate VoicePlayer
        if (activity.voicePlayer == null) {
            activity.voicePlayer = new VoicePlayer();
        }
        if (sourceUrl != null && !"".equals(sourceUrl)) {
            boolean isSameItem;
            // the clicked item is the one whose voice was played last
            if (activity.playingPosition == position) {
                isSameItem = true;
            } else {
                isSameItem = false;
            }

            // The old row is notified first so its icon resets before the new row takes over
            // playingPosition.
            if (!isSameItem) {

                // Example: playingPosition 3 and row 5 tapped clears the flag, re-renders row 3,
                // prepares row 5's URL and sets playingPosition to 5.
                VideoDetailActivity.isPlayingVoice = false;
                activity.commentAdapter.notifyItemChanged(activity.playingPosition);
                activity.voicePlayer.prepare(sourceUrl);
                activity.playingPosition = position;
            } else {
                // Same row: if nothing is playing, the URL is prepared again and playingPosition
                // kept; if it is playing, it stops, the row is re-rendered and playingPosition
                // becomes -1, so a further tap takes the different-row branch and plays it again.
                if (!activity.voicePlayer.isPlaying()) {
                    activity.voicePlayer.prepare(sourceUrl);
                    VideoDetailActivity.isPlayingVoice = false;
                } else {
                    activity.voicePlayer.stop();
                    VideoDetailActivity.isPlayingVoice = false;
                    activity.commentAdapter.notifyItemChanged(activity.playingPosition);
                    activity.playingPosition = -1;
                }
            }
            // Both listeners are replaced on every tap, which binds them to this row's URL and
            // icon.
            activity.voicePlayer.setOnPreparedListener(new VoicePreparedListener(this, sourceUrl, voiceFrom));
            activity.voicePlayer.setOnCompletionListener(new VoiceCompletionListener(this, voiceFrom));

        } else {
            Toast.makeText(activity, "暂无音频", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onVideoPlay(String videoUrl, int videoType) {
        if (videoUrl != null && !"".equals(videoUrl)) {
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.setData(Uri.parse(videoUrl));
            intent.putExtra("content_type", 3);
            intent.putExtra("video_title", "回复视频");
            intent.putExtra("VIDEO_ID", activity.videoId);
            intent.putExtra("PAGE_FROM", "whitevideo");
            intent.putExtra("VIDEO_TYPE", videoType);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "暂无视频", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onReplyClick(NewVideoComment item) {
        // The sender becomes the reply target and the item's user_id is stored in myUserId; the
        // two are compared next, and equal ids block the reply with a short toast.
        activity.replyToUserId = item.getFrom_user_id();
        activity.myUserId = item.getUser_id();
        LogUtil.debug(VideoDetailActivity.TAG, "toUserId=" + activity.replyToUserId + ",muserId="
                + activity.myUserId);
        // When reply myself, do nothing
        if (activity.myUserId.equals(item.getFrom_user_id())) {
            Toast.makeText(activity, "无法给自己回复", Toast.LENGTH_SHORT).show();
        } else {
            activity.replyUserName = item.getFrom_user_name();
            activity.replyCommentId = item.getComment_id();
            // False puts the input in reply mode; CommentSubmitHandler sets it back to true after
            // a successful post.
            activity.isNewComment = false;
            activity.toggleKeyboardInput();
        }
    }

    @Override
    public void onLinkClick(String userId) {
        activity.handleLinkClick(userId);
    }
}
