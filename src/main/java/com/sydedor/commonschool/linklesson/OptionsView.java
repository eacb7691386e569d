/*
 * Shows a question's stem in a WebView loaded from a URL, with one row per option: a CheckBox with
 * the option's name beside a WebView with its HTML. setOptionList builds the rows and keeps the
 * list, so row i, container child i and optionList index i always match. Mode and listener are
 * read at click time, but mNotClic is applied only while rows are built, so it must be set before
 * setOptionList. In single mode, choosing an option unchecks every other one, both in the view and
 * in its model.
 */
package com.sydedor.commonschool.linklesson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.QuesMode;
import com.sydedor.commonschool.question.ExerciseOptionCallback;

import java.util.List;

/**
 * 选择题题面：题干网页与各选项（单选/多选），选中变化回调给 ExerciseOptionCallback
 */
public class OptionsView extends LinearLayout {

    /**
     * Fixed ids for the first five option WebViews; a sixth or later option keeps the id from its
     * layout.
     */
    private static final int[] OPTION_VIEW_IDS = {R.id.question_options_wva, R.id.question_options_wvb,
            R.id.question_options_wvc, R.id.question_options_wvd, R.id.question_options_wve};

    private final WebView subjectView;
    private final LinearLayout optionsContainer;
    private boolean mNotClic;
    private boolean mIsSingle = true;
    private ExerciseOptionCallback mSelectedListener;
    /**
     * The list passed in, not a copy; click handling writes checked values back into it.
     */
    private List<QuesMode> optionList;

    public OptionsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.options_view, this, true);
        subjectView = (WebView) findViewById(R.id.question_options_subject_wv);
        optionsContainer = (LinearLayout) findViewById(R.id.options_container);
    }

    /** true 时选项只显示、不可点 */
    public void setmNotClic(boolean notClick) {
        this.mNotClic = notClick;
    }

    public void setmSelectedListener(ExerciseOptionCallback listener) {
        this.mSelectedListener = listener;
    }

    public void setmIsSingle(boolean isSingle) {
        this.mIsSingle = isSingle;
    }

    public void loadSubject(String url) {
        // A null URL leaves the current page as it is.
        if (url != null) {
            subjectView.loadUrl(url);
        }
    }

    public void setOptionList(List<QuesMode> options) {
        this.optionList = options;
        // Old rows are removed first, so a null or empty list leaves no options.
        optionsContainer.removeAllViews();
        if (options == null) {
            return;
        }
        for (int i = 0; i < options.size(); i++) {
            QuesMode option = options.get(i);
            View row = LayoutInflater.from(getContext()).inflate(R.layout.option_item, optionsContainer, false);
            CheckBox check = (CheckBox) row.findViewById(R.id.option_check);
            check.setText(option.getOption_name());
            // Only a checked value of 1 shows as checked; -1, which a click writes into other
            // options, shows as unchecked.
            check.setChecked(option.getChecked() == 1);
            // Read once here, so a later setmNotClic call has no effect on rows already built.
            check.setEnabled(!mNotClic);
            check.setOnClickListener(new OptionClickListener(i));
            WebView content = (WebView) row.findViewById(R.id.option_content);
            if (i < OPTION_VIEW_IDS.length) {
                content.setId(OPTION_VIEW_IDS[i]);
            }
            // The option's HTML is loaded with no base URL.
            content.loadDataWithBaseURL(null, option.getOption_content(), "text/html", "utf-8", null);
            optionsContainer.addView(row);
        }
    }

    private CheckBox checkAt(int index) {
        // Correct because the container holds only option rows, added in list order.
        return (CheckBox) optionsContainer.getChildAt(index).findViewById(R.id.option_check);
    }

    private class OptionClickListener implements OnClickListener {
        final int index;

        OptionClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // The CheckBox has already toggled itself when onClick runs, so this is its new state.
            boolean selected = ((CheckBox) v).isChecked();
            QuesMode option = optionList.get(index);
            if (mIsSingle) {
                // 单选：选中一项时取消其他项
                if (selected) {
                    // Clears every other row. For example, choosing option 2 of 4 unchecks 0, 1
                    // and 3 and sets their models to -1.
                    for (int i = 0; i < optionList.size(); i++) {
                        if (i != index) {
                            checkAt(i).setChecked(false);
                            optionList.get(i).setChecked(-1);
                        }
                    }
                }
                // Also reported when the option is unchecked, with selected false, so the listener
                // sees every change.
                if (mSelectedListener != null) {
                    mSelectedListener.onSingleSelected(selected, option.getOption_id(), index);
                }
            } else if (mSelectedListener != null) {
                // Multi mode leaves the other options alone and only reports the change.
                mSelectedListener.onMultiSelected(selected, option.getOption_id(), index);
            }
        }
    }
}
