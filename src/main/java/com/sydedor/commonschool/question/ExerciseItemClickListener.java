/*
 * Retries loading one question page when its no-data image is clicked. The listener keeps the
 * page's position and views and passes them unchanged to the adapter's loadItem, which shows the
 * progress bar and requests that question again.
 */
package com.sydedor.commonschool.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sydedor.commonschool.linklesson.OptionsView;

/**
 * 重试部件点击回调
 */
class ExerciseItemClickListener implements View.OnClickListener {
    final ExercisePagerAdapter adapter;
    final int position;
    final OptionsView options;
    final ImageView image;
    final ProgressBar progress;
    final BlankQuestionHolder holder;

    ExerciseItemClickListener(ExercisePagerAdapter adapter, int position, OptionsView options, ImageView image, ProgressBar progress, BlankQuestionHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.options = options;
        this.image = image;
        this.progress = progress;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // loadItem checks the network first. With no connection it only shows a toast, so the
        // image stays visible for another try.
        adapter.loadItem(position, options, image, progress, holder);
    }
}
