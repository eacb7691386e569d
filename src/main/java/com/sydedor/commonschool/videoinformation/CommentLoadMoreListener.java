/*
 * Requests the next comment page when the endless-scroll base class calls onLoadMore, first
 * stopping any playing voice. The activity's isLoading flag blocks overlapping requests, and
 * VideoCommentListHandler clears it when the 'more' request ends.
 */
package com.sydedor.commonschool.videoinformation;

import android.support.v7.widget.LinearLayoutManager;

import com.sydedor.commonschool.fragments.EndlessScrollListener;

/**
 * OnScroll up to load comments
 */
class CommentLoadMoreListener extends EndlessScrollListener {
    final VideoDetailActivity activity;

    CommentLoadMoreListener(VideoDetailActivity activity, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // when VoicePlayer is still running, stop it
        if (activity.voicePlayer != null && activity.voicePlayer.isPlaying()) {
            // Playback stops and playingPosition is reset, but the old row is not re-rendered
            // here.
            activity.voicePlayer.stop();
            VideoDetailActivity.isPlayingVoice = false;
            activity.playingPosition = -1;
        }
        // request the next page of comments
        if (!activity.isLoading) {
            // lastInc and lastSec come from the last comment of the previous page and act as the
            // cursor for this one.
            activity.isLoading = true;
            activity.commentAdapter.setLoadingMore(true);
            activity.commentAdapter.setFooterVisible(true);
            activity.commentAdapter.notifyDataSetChanged();
            activity.loadCommentList("more", activity.lastInc, activity.lastSec);
        }
    }

    @Override
    public void onScrolledUp() {
        // Both scroll callbacks only defer to the base class.
        super.onScrolledUp();
    }

    @Override
    public void onScrolledDown() {
        super.onScrolledDown();
    }
}
