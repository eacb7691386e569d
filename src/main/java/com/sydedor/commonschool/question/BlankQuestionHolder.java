/*
 * Inflates the layout for a non-choice question and keeps its subject WebView, answer input and
 * image strip. readOnly is applied once, at construction: it disables the edit box and is passed
 * to ImageItemHolder, so a holder cannot later switch between answering and reviewing. The image
 * action listener and the images are set afterwards through this holder.
 */
package com.sydedor.commonschool.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.AnswerImage;

import java.util.List;

/**
 * 非选择题题面：题干网页、答案输入框与作答图片；readOnly 时只显示
 */
class BlankQuestionHolder {
    final View rootView;
    final MaterialEditText answerEdit;
    final WebView subjectView;
    final View answerLayout;
    final ImageItemHolder imageHolder;

    BlankQuestionHolder(Context context, boolean readOnly) {
        // Inflated with no parent, so the caller has to add rootView to its own container.
        rootView = LayoutInflater.from(context).inflate(R.layout.blank_question_item, null);
        subjectView = (WebView) rootView.findViewById(R.id.question_header_wv);
        answerLayout = rootView.findViewById(R.id.answer_layout);
        answerEdit = (MaterialEditText) rootView.findViewById(R.id.answer_edit);
        answerEdit.setEnabled(!readOnly);
        imageHolder = new ImageItemHolder(context, (LinearLayout) rootView.findViewById(R.id.image_container), readOnly);
    }

    void setListener(ImageActionCallback listener) {
        imageHolder.listener = listener;
    }

    void hideAnswerInput() {
        answerLayout.setVisibility(View.GONE);
    }

    void showAnswerInput() {
        answerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A null url is ignored, leaving whatever the WebView already shows.
     */
    void loadSubject(String url) {
        if (url != null) {
            subjectView.loadUrl(url);
        }
    }

    void setImageList(List<AnswerImage> imageList) {
        imageHolder.setImages(imageList);
    }
}
