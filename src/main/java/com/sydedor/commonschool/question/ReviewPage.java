/*
 * Builds and binds the view for one already-answered question. The adapter creates a page and
 * calls showLoading while the question is fetched, then calls bind with the loaded question or
 * showRetry on failure. bind renders choice questions with their options and other types with a
 * read-only blank-answer holder. It then fills in the student's answer and the standard answer,
 * turning choice answers into option names through answerText.
 */
package com.sydedor.commonschool.question;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.linklesson.OptionsView;
import com.sydedor.commonschool.model.QuesMode;
import com.sydedor.commonschool.model.QuestionItem;

/**
 * 查看一道已作答题目的页面：题面（只读）、我的答案、正确答案，以及批改结果与面批视频区
 */
class ReviewPage {
    final Context context;
    final View rootView;
    final LinearLayout content;
    final ProgressBar progress;
    final ImageView noData;
    final TextView myAnswer;
    final TextView standardAnswer;
    final LinearLayout videoContainer;
    final TextView resultText;
    final LinearLayout faceContainer;

    ReviewPage(Context context) {
        this.context = context;
        // Inflated without a parent; the adapter adds rootView to the pager container itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.question_review_page, null);
        content = (LinearLayout) rootView.findViewById(R.id.item_contenter);
        progress = (ProgressBar) rootView.findViewById(R.id.progress);
        // The no-data image doubles as the retry button; the adapter sets its click listener.
        noData = (ImageView) rootView.findViewById(R.id.no_data);
        myAnswer = (TextView) rootView.findViewById(R.id.my_answer);
        standardAnswer = (TextView) rootView.findViewById(R.id.standard_answer);
        videoContainer = (LinearLayout) rootView.findViewById(R.id.video_container);
        resultText = (TextView) rootView.findViewById(R.id.result_text);
        faceContainer = (LinearLayout) rootView.findViewById(R.id.face_container);
    }

    void showLoading() {
        progress.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);
    }

    void showRetry() {
        progress.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
    }

    void bind(QuestionItem item) {
        progress.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        // Cleared first because bind runs again on the same page after a retry, and old views
        // would otherwise stack up.
        content.removeAllViews();
        if (isChoice(item.getType())) {
            OptionsView options = new OptionsView(context);
            options.setmNotClic(true);
            // Type "2" is the multiple-choice type, whose answers are bit masks in answerText;
            // types "1" and "3" take a single answer.
            options.setmIsSingle(!"2".equals(item.getType()));
            options.loadSubject(item.getSubject_url());
            options.setOptionList(item.getOption_list());
            content.addView(options);
        } else {
            // Passed true for this read-only review; the user's text answer and image list are put
            // back into it.
            BlankQuestionHolder holder = new BlankQuestionHolder(context, true);
            holder.loadSubject(item.getSubject_url());
            holder.answerEdit.setText(item.getUser_option_id());
            holder.setImageList(item.getImage_list());
            content.addView(holder.rootView);
        }
        String mine = answerText(item, item.getUser_option_id());
        // An empty or null answer shows "未作答" instead of a blank.
        myAnswer.setText("我的答案：" + (TextUtils.isEmpty(mine) ? "未作答" : mine));
        standardAnswer.setText("正确答案：" + answerText(item, item.getStandard_option_id()));
    }

    /**
     * Types "1", "2" and "3" are choice questions; every other type, including null, is treated as
     * a blank question.
     */
    static boolean isChoice(String type) {
        return "1".equals(type) || "2".equals(type) || "3".equals(type);
    }

    /** 选择题答案显示为选项名（多选按位取出），其他题型原样显示 */
    static String answerText(QuestionItem item, String answer) {
        // Empty answers, non-choice types and questions without options return the answer
        // unchanged, with null turned into "".
        if (TextUtils.isEmpty(answer) || !isChoice(item.getType()) || item.getOption_list() == null) {
            return answer == null ? "" : answer;
        }
        StringBuilder text = new StringBuilder();
        for (QuesMode option : item.getOption_list()) {
            boolean chosen;
            if ("2".equals(item.getType())) {
                // For type "2" the answer is a bit mask in which option id n is bit n-1. Answer
                // "5" (binary 101) picks options 1 and 3, and their names are appended in list
                // order. Integer.parseInt throws NumberFormatException if an id or the answer is
                // not a decimal number, and this method does not catch it.
                int bit = 1 << (Integer.parseInt(option.getOption_id()) - 1);
                chosen = (Integer.parseInt(answer) & bit) != 0;
            } else {
                // Single-answer types compare the answer with each option id as text and append
                // every option whose id matches.
                chosen = answer.equals(option.getOption_id());
            }
            if (chosen) {
                text.append(option.getOption_name());
            }
        }
        return text.toString();
    }
}
