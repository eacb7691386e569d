/*
 * No-video feedback callback for the collect fragment. On success it toasts the video_notice
 * string; errors and failures use the base class's toasts.
 */
package com.sydedor.commonschool.question;

import com.sydedor.commonschool.bnup.R;

/**
 * 没有讲解视频的反馈回调
 */
class FeedbackNoVideoCallback extends QuestionActionCallback {
    final QuestionCollectSimpleFragment fragment;

    FeedbackNoVideoCallback(QuestionCollectSimpleFragment fragment) {
        super(fragment.context, fragment.context.getString(R.string.video_notice));
        this.fragment = fragment;
    }
}
