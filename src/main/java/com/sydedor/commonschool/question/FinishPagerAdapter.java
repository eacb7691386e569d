/*
 * Pager for a finished homework. Each page's question is fetched through the activity's loadItem,
 * and once the base class has handled the loaded item, the activity is asked for that question's
 * grading result for the same page.
 */
package com.sydedor.commonschool.question;

import com.sydedor.commonschool.model.QuestionDetails;

/**
 * 已完成作业的题目分页：按答题卡顺序取题，取到后再取该题的批改结果
 */
class FinishPagerAdapter extends ReviewPagerAdapter {
    final DoHomeworkFinshExerciseActivity activity;

    FinishPagerAdapter(DoHomeworkFinshExerciseActivity activity, int count) {
        super(activity, count);
        this.activity = activity;
    }

    @Override
    void load(int position, ReviewPage page) {
        activity.loadItem(this, position, page);
    }

    @Override
    void onItemLoaded(int position, QuestionDetails item, ReviewPage page) {
        super.onItemLoaded(position, item, page);
        // Runs after super.onItemLoaded, and the grading lookup is keyed by the loaded item's id
        // rather than the page position.
        activity.loadAnswerResult(item.getItem_id(), page);
    }
}
