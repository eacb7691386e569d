/*
 * Base pager adapter for reviewing questions one per page. The list holds one slot per question,
 * null until fetched. instantiateItem binds a cached question or asks the subclass's load to fetch
 * it, and ReviewItemCallback feeds the result back through onItemLoaded. remove drops a slot and
 * forces every page to be rebuilt.
 */
package com.sydedor.commonschool.question;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sydedor.commonschool.model.QuestionDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * 按顺序查看题目的分页适配器：每页按位置向服务器取题，取到的题目存在 questions 中（未取到为 null）
 */
abstract class ReviewPagerAdapter extends PagerAdapter {
    final Context context;
    /**
     * Its size is the page count. Entries stay null until loaded, and getQuestions hands out this
     * same list rather than a copy.
     */
    final List<QuestionDetails> questions = new ArrayList<>();

    ReviewPagerAdapter(Context context, int count) {
        this.context = context;
        // Pre-filled with count nulls, so set(position, …) works for any page loaded in any order.
        for (int i = 0; i < count; i++) {
            questions.add(null);
        }
    }

    public List<QuestionDetails> getQuestions() {
        return questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged.
        // After remove, each page therefore rebinds to the question now at its index.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ReviewPage page = new ReviewPage(context);
        // A retry reuses the same position and page, showing the spinner again before the new
        // request.
        page.noData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.showLoading();
                load(position, page);
            }
        });
        // A cached question is shown at once, so returning to a page already seen sends no
        // request.
        if (questions.get(position) != null) {
            onItemLoaded(position, questions.get(position), page);
        } else {
            page.showLoading();
            load(position, page);
        }
        container.addView(page.rootView);
        return page.rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** 向服务器请求第 position 题，回复交给 ReviewItemCallback */
    abstract void load(int position, ReviewPage page);

    void onItemLoaded(int position, QuestionDetails item, ReviewPage page) {
        // Caching before binding lets rebuilt pages and UnderstandCallback see the loaded
        // question.
        questions.set(position, item);
        page.bind(item);
    }

    void remove(int position) {
        questions.remove(position);
        notifyDataSetChanged();
    }
}
