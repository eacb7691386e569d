package com.sydedor.commonschool.videoinformation;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

/**
 * Video detail list refresh, including video info and comments
 */
class VideoDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final VideoDetailActivity activity;

    VideoDetailRefreshListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Stops voice because the reload shifts rows, which would make playingPosition wrong.
     */
    @Override
    public void onRefresh() {
        // when VoicePlayer is still running, stop it
        if (activity.voicePlayer != null && activity.voicePlayer.isPlaying()) {
            activity.voicePlayer.stop();
            VideoDetailActivity.isPlayingVoice = false;
            activity.playingPosition = -1;
        }
        activity.moreDetailsShown = false;
        activity.moreDetailsLayout.setVisibility(View.GONE);
        activity.commentInput.setFocusable(false);
        activity.noDataView.setVisibility(View.GONE);
        // "pre" with "0","0" loads the first page from scratch, the same call a successful post
        // makes.
        activity.loadCommentList("pre", "0", "0");
        activity.loadVideoDetail();
    }
}
