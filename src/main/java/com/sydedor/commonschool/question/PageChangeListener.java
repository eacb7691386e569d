/*
 * Syncs the exercise screen with the pager. On each page change it records the position, updates
 * the counter and restarts the timer view. It also sets the difficulty radios and the wrong-book
 * button from that page's question. The last page is the answer card, which has no question, so
 * those controls are disabled there and the card is refreshed.
 */
package com.sydedor.commonschool.question;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sydedor.commonschool.model.QuestionItem;

/**
 * 翻页：记录当前题目，更新题号、难易与错题本按钮；翻到答题卡时刷新答题卡（其上按钮不可用）
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final DoHomeworkExerciseActivity activity;

    PageChangeListener(DoHomeworkExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentItem = position;
        // Clamped to questionCount because the card page sits one past the last question; with 10
        // questions, the card page (position 10) still shows 10/10.
        activity.exerciseCountView.setText(Math.min(position + 1, activity.questionCount)
                + "/" + activity.questionCount);
        activity.timerView.startTimer();
        // Items may not be loaded yet. While they are null, the radios and the button keep their
        // previous state.
        QuestionItem item = activity.pagerAdapter.getItems() == null ? null
                : activity.pagerAdapter.getItems().get(position);
        if (item != null) {
            if ("1".equals(item.getSelector_do())) {
                activity.canRadio.setChecked(true);
            } else {
                activity.cannotRadio.setChecked(true);
            }
            // Hidden once the question is already in the wrong book (is_error "1").
            activity.addWrongButton.setVisibility("1".equals(item.getIs_error()) ? View.GONE : View.VISIBLE);
        }
        // 答题卡页没有题目：难易与错题本按钮不可用
        boolean cardPage = position == activity.pagerAdapter.getCount() - 1;
        activity.canRadio.setEnabled(!cardPage);
        activity.cannotRadio.setEnabled(!cardPage);
        activity.addWrongButton.setEnabled(!cardPage);
        if (cardPage && activity.pagerAdapter.getCardView() != null) {
            activity.pagerAdapter.getCardView().refresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
