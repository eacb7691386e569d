/*
 * Delayed task on the list fragment that submits no-video feedback and then shows the video_notice
 * toast.
 */
package com.sydedor.commonschool.question;

import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;

/**
 * 两秒后反馈该题没有讲解视频并提示；反馈请求结束后按钮恢复
 */
class ListVideoNoticeRunnable implements Runnable {
    final QuestionListSimpleFragment fragment;

    ListVideoNoticeRunnable(QuestionListSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The task can run after the fragment has been detached. With no activity there is no
        // context for the toast, so it returns without sending feedback.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.commitNoVideoFeedback();
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.video_notice),
                Toast.LENGTH_LONG).show();
    }
}
