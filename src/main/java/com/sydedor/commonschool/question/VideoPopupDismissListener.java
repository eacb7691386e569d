/*
 * Restores full opacity when a video popup closes. It is built either for a
 * QuestionListSimpleFragment or for a FinishVideoClickListener, and exactly one of the two fields
 * is set.
 */
package com.sydedor.commonschool.question;

import android.widget.PopupWindow;

/**
 * 视频列表弹窗关闭后恢复页面亮度
 */
class VideoPopupDismissListener implements PopupWindow.OnDismissListener {
    final QuestionListSimpleFragment fragment;
    final FinishVideoClickListener listener;

    VideoPopupDismissListener(QuestionListSimpleFragment fragment) {
        this.fragment = fragment;
        this.listener = null;
    }

    VideoPopupDismissListener(FinishVideoClickListener listener) {
        this.fragment = null;
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        if (fragment != null) {
            // The fragment may be detached by the time the popup closes; the alpha is then left
            // alone.
            if (fragment.getActivity() != null) {
                fragment.setWindowAlpha(1f);
            }
        } else {
            // Only reached through the second constructor, so listener is non-null here.
            listener.activity.setBackgroundAlpha(1f);
        }
    }
}
