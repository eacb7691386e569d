/*
 * Builds an answer card grid of numbered cells, one per AnswerCard and five to a row. Each cell's
 * colour comes from the card's correct value and from whether the work is finished. Clicks on a
 * cell or on the submit button go to the ExerciseSheetCallback set afterwards. refresh must be
 * called before anything shows, since the constructor only inflates the empty layout.
 */
package com.sydedor.commonschool.question;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.AnswerCard;

import java.util.List;

/**
 * 答题卡：每题一格，颜色表示已答/未答（批改后为正确/错误/未批），点格跳到该题；可带提交按钮
 */
class AnswerCardView {
    /**
     * Cells per row; changing it changes where a new row starts.
     */
    private static final int COLUMNS = 5;

    final Context context;
    final List<AnswerCard> cards;
    final boolean finished;
    private final View view;
    private final LinearLayout grid;
    private ExerciseSheetCallback callback;

    AnswerCardView(Context context, List<AnswerCard> cards, boolean finished, boolean showSubmit) {
        this.context = context;
        this.cards = cards;
        this.finished = finished;
        // Inflated without a parent because the view becomes the content of a popup.
        view = LayoutInflater.from(context).inflate(R.layout.answer_card_view, null);
        grid = (LinearLayout) view.findViewById(R.id.answer_card_grid);
        Button submit = (Button) view.findViewById(R.id.answer_card_submit);
        submit.setVisibility(showSubmit ? View.VISIBLE : View.GONE);
        // The listener reads the callback field at click time, so a callback set after
        // construction is still used.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSubmit();
                }
            }
        });
    }

    void setCallback(ExerciseSheetCallback callback) {
        this.callback = callback;
    }

    View getView() {
        return view;
    }

    void refresh() {
        grid.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < cards.size(); i++) {
            // A new row starts at every multiple of COLUMNS; e.g. 12 cards give rows holding cells
            // 1 to 5, 6 to 10 and 11 to 12.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            // Copied into a final local so that each anonymous listener captures its own cell's
            // index.
            final int index = i;
            TextView cell = (TextView) LayoutInflater.from(context).inflate(R.layout.answer_card_cell, row, false);
            // Cell labels are 1-based, while the index passed to the callback is 0-based.
            cell.setText(String.valueOf(i + 1));
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundColor(context.getResources().getColor(colorOf(cards.get(i).getCorrect())));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onQuestionSelected(index);
                    }
                }
            });
            row.addView(cell);
        }
    }

    /**
     * Before finishing, "1" picks card_done and anything else card_undo; once finished, "1" picks
     * card_right, "0" picks card_wrong, and any other value, including null, card_undo.
     */
    private int colorOf(String correct) {
        if (!finished) {
            return "1".equals(correct) ? R.color.card_done : R.color.card_undo;
        }
        if ("1".equals(correct)) {
            return R.color.card_right;
        }
        return "0".equals(correct) ? R.color.card_wrong : R.color.card_undo;
    }
}
