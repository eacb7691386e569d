/*
 * Handles the server reply for a single question requested by the pager adapter's loadItem. On
 * failure or error it shows the retry image, hides the progress bar and puts an empty QuestionItem
 * at the position. On success it merges the parsed item into the adapter's shared map, then fills
 * either the options view or the blank-answer holder according to the question type. For page 0 it
 * also sets the can/cannot radio from selector_do and may hide the add-wrong button.
 */
package com.sydedor.commonschool.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sydedor.commonschool.linklesson.OptionsView;
import com.sydedor.commonschool.model.QuestionItem;
import com.sydedor.commonschool.model.QuestionItemModel;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.ObjectUtil;
import cz.msebera.android.httpclient.Header;

/**
 * 单题数据请求回调
 */

class ExerciseItemRequestCallback extends JsonResponseHandler {
    final ExercisePagerAdapter adapter;
    final ImageView image;
    final ProgressBar progress;
    final int position;
    final BlankQuestionHolder holder;
    final OptionsView options;

    ExerciseItemRequestCallback(ExercisePagerAdapter adapter, ImageView image, ProgressBar progress, int position, BlankQuestionHolder holder, OptionsView options) {
        this.adapter = adapter;
        this.image = image;
        this.progress = progress;
        this.position = position;
        this.holder = holder;
        this.options = options;
    }

    @Override
    public void onDataFailure(int i, Header[] headers, String result,
                              Throwable throwable) {
        LogUtil.debug(DoHomeworkExerciseActivity.TAG, "getQuestionData onFailure" + result);
        image.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        // The placeholder makes containsKey true for this position. A later successful retry then
        // takes the field-by-field branch below instead of putting the response item.
        QuestionItem questionItem = new QuestionItem();
        adapter.items.put(position, questionItem);
    }

    @Override
    public void onDataSuccess(int i, Header[] headers, String result, String responseString) {
        progress.setVisibility(View.GONE);

        LogUtil.debug(DoHomeworkExerciseActivity.TAG, "getQuestionData onSuccess+++++++++++++++++position+++++++++++++++++++++++++++++++++" + result);

        // A fresh Gson parses the whole body. Malformed JSON makes Gson throw JsonSyntaxException,
        // and nothing below runs.
        QuestionItemModel questionItemModel = new com.google.gson.Gson().fromJson(result,
                QuestionItemModel.class);

        // A new position stores the response item as is. An existing entry, such as the empty one
        // left by a failed load, is updated field by field so the same object stays in the map,
        // and its answer is replaced by the server value; a reply without data leaves it as it is.
        if (!adapter.items.containsKey(position)) {
            // getData() may be null here, which stores null at the position. The null checks below
            // then skip all view setup for this page.
            adapter.items.put(position, questionItemModel.getData());
        } else if (questionItemModel.getData() != null) {
            QuestionItem item = adapter.items.get(position);
            item.setUser_option_id(questionItemModel.getData().getUser_option_id());
            item.setItem_id(questionItemModel.getData().getItem_id());
            item.setOption_list(questionItemModel.getData().getOption_list());
            item.setSubject_url(questionItemModel.getData().getSubject_url());
            item.setImage_list(questionItemModel.getData().getImage_list());
            item.setType(questionItemModel.getData().getType());
            item.setType_name(questionItemModel.getData().getType_name());
            item.setSelector_do(questionItemModel.getData().getSelector_do());
            item.setIs_error((questionItemModel.getData().getIs_error()));
            item.setStandard_option_id(questionItemModel.getData().getStandard_option_id());
            item.setHas_do(questionItemModel.getData().isHas_do());
        }
        // A null entry means no usable data arrived, so no view is filled and page 0 skips the
        // radio sync too.
        if (adapter.items.get(position) != null) {
            String type = adapter.items.get(position).getType();
            // The timer starts from here when page 0 loads, whatever its type.
            if (position == 0) {
                adapter.activity.timerView.startTimer();
            }
            // Types "1", "2" and "3" use the options view, as when rebuilt from the cache. "2" is
            // multiple choice.
            if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {
                holder.hideAnswerInput();
                if ("2".equals(type)) {
                    options.setmIsSingle(false);
                } else {
                    options.setmIsSingle(true);
                }
                options.setVisibility(View.VISIBLE);
                // The subject is loaded before the option list is set, the same order
                // instantiateItem uses for cached items.
                options.loadSubject(adapter.items.get(position).getSubject_url());
                options.setOptionList(adapter.items.get(position).getOption_list());
            } else {
                // Any other type, including a null one, is shown as a blank question with the
                // answer input.
                options.setVisibility(View.GONE);
                holder.showAnswerInput();
                holder.answerEdit
                        .setText(adapter.items.get(
                                Integer.valueOf(position))
                                .getUser_option_id());
                // The watcher is bound after setText, so restoring the stored answer does not fire
                // afterTextChanged and does not rewrite the cache.
                adapter.bindAnswerWatcher(position, holder.answerEdit);
                holder.loadSubject(adapter.items.get(
                        Integer.valueOf(position)).getSubject_url());
                holder.setImageList(adapter.items.get(
                        Integer.valueOf(position)).getImage_list());

            }
        }
        // Only page 0 syncs the activity's radio buttons here. A selector_do of "1" checks
        // canRadio; anything else, including empty, checks cannotRadio.
        if (position == 0 && adapter.items.get(position) != null) {
            if (!ObjectUtil.isEmpty(adapter.items.get(
                    Integer.valueOf(position)).getSelector_do())
                    && "1".equals(adapter.items.get(position).getSelector_do())) {
                adapter.activity.canRadio.setChecked(true);
            } else {
                adapter.activity.cannotRadio.setChecked(true);
            }

            // An is_error of "1" hides the add-wrong button; any other value leaves its visibility
            // unchanged.
            if (!ObjectUtil.isEmpty(adapter.items.get(
                    Integer.valueOf(position)).getIs_error())
                    && "1".equals(adapter.items.get(position).getIs_error())) {
                adapter.activity.addWrongButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(int i, Header[] headers, String result) {
        // Same handling as onDataFailure, so both paths leave the retry image showing and a
        // placeholder in the map.
        LogUtil.debug(DoHomeworkExerciseActivity.TAG, "getQuestionData onError" + result);
        image.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        QuestionItem questionItem = new QuestionItem();
        adapter.items.put(position, questionItem);

    }
}
