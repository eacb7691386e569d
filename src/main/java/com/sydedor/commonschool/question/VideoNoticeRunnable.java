/*
 * Runs the delayed no-video notice. It picks the id of the current card from the wrong-only list
 * or the full list, reports that id through commitNoVideoFeedback and shows a long toast.
 */
package com.sydedor.commonschool.question;

import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;

/**
 * 两秒后没有视频提示
 */

class VideoNoticeRunnable implements Runnable {
    final FinishVideoClickListener listener;

    VideoNoticeRunnable(FinishVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String id;
        // currentIndex is read when this runs, 2000 ms after the tap, so a page change in between
        // reports the newer page's card.
        if (listener.activity.wrongOnly) {
            id = listener.activity.wrongAnswerCards
                    .get(listener.activity.currentIndex).getId();
        } else {
            id = listener.activity.answerCards
                    .get(listener.activity.currentIndex).getId();
        }
        listener.activity.commitNoVideoFeedback(id);
        Toast.makeText(listener.activity,
                listener.activity.getResources().getString(R.string.video_notice),
                Toast.LENGTH_LONG).show();
    }
}
