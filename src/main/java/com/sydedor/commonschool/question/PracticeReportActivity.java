/*
 * Shows the practice report for one answer card. The screen is first built from Intent extras;
 * then the answer sheet is requested, and the result arrives in showAnswerSheet, which fills in
 * the summary and the card. Both review buttons stay disabled until then, because openReview reads
 * the task and subject ids from the loaded sheet. Tapping a card cell or a button opens
 * DoHomeworkFinshExerciseActivity at a given index, showing all questions or only the wrong ones.
 */
package com.sydedor.commonschool.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.model.AnswerCard;
import com.sydedor.commonschool.model.AnswerSheet;

/**
 * 练习报告：一次作业的答题卡与对错统计，可进入全部解析或错题解析
 */
public class PracticeReportActivity extends BaseActivity implements AnswerSheetListener {

    String answerCardId;
    String exerciseName;
    AnswerSheet sheet;
    TextView nameView;
    TextView summaryView;
    LinearLayout cardContainer;
    Button wrongButton;
    Button allButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_report);
        Intent intent = getIntent();
        answerCardId = intent.getStringExtra("ANSWER_CARD_ID");
        exerciseName = intent.getStringExtra("EXERCISE_NAME");
        // Defaults to true, so a missing extra shows "已完成".
        boolean reportStatus = intent.getBooleanExtra("REPORT_STATUS", true);
        // Used only for the provisional "共N题" text until the sheet arrives; 0 when the extra is
        // absent.
        int questionCount = intent.getIntExtra("QUESTION_COUNT", 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("练习报告");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameView = (TextView) findViewById(R.id.report_name);
        nameView.setText(exerciseName);
        ((TextView) findViewById(R.id.report_status)).setText(reportStatus ? "已完成" : "已过截止时间");
        summaryView = (TextView) findViewById(R.id.report_summary);
        summaryView.setText("共" + questionCount + "题");
        cardContainer = (LinearLayout) findViewById(R.id.report_card_container);
        wrongButton = (Button) findViewById(R.id.report_wrong);
        allButton = (Button) findViewById(R.id.report_all);
        // Kept disabled until showAnswerSheet stores the sheet, since openReview reads its ids and
        // sheet is null before then.
        wrongButton.setEnabled(false);
        allButton.setEnabled(false);
        wrongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReview(0, true);
            }
        });
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReview(0, false);
            }
        });

        RequestParams params = new RequestParams();
        params.put("answer_id", answerCardId);
        sendRequest(this, ApiUrls.udoBaseUrlKey, "Sso/Homework/GetAnswerCard", params,
                new AnswerSheetCallback(this, this));
    }

    @Override
    public void showAnswerSheet(AnswerSheet sheet) {
        this.sheet = sheet;
        // A name passed in the Intent wins; the sheet's task name is used only when none was
        // passed.
        if (exerciseName == null) {
            exerciseName = sheet.getTask_name();
            nameView.setText(exerciseName);
        }
        int right = 0;
        int wrong = 0;
        // A correct value of "1" counts as right and "0" as wrong; any other value, null included,
        // counts as pending.
        for (AnswerCard card : sheet.getList()) {
            if ("1".equals(card.getCorrect())) {
                right++;
            } else if ("0".equals(card.getCorrect())) {
                wrong++;
            }
        }
        int total = sheet.getList().size();
        // Pending is derived rather than counted: for example, 10 cards with 6 right and 3 wrong
        // leave 1 待批阅.
        summaryView.setText("共" + total + "题，答对" + right + "题，答错" + wrong + "题，待批阅"
                + (total - right - wrong) + "题");
        AnswerCardView cardView = new AnswerCardView(this, sheet.getList(), true, false);
        // Only cell taps matter here: a tapped cell opens the full review at its index, and
        // onSubmit does nothing.
        cardView.setCallback(new ExerciseSheetCallback() {
            @Override
            public void onQuestionSelected(int i) {
                openReview(i, false);
            }

            @Override
            public void onSubmit() {
            }
        });
        // Clears any earlier card so that a repeated callback does not stack a second card view.
        cardContainer.removeAllViews();
        cardContainer.addView(cardView.getView());
        cardView.refresh();
        // Wrong-only review needs at least one wrong answer; pending answers do not count.
        wrongButton.setEnabled(wrong > 0);
        allButton.setEnabled(total > 0);
    }

    void openReview(int index, boolean wrongOnly) {
        Intent intent = new Intent(this, DoHomeworkFinshExerciseActivity.class);
        intent.putExtra("ANSWER_CARD_ID", answerCardId);
        intent.putExtra("TASK_ID", sheet.getTask_id());
        intent.putExtra("SUBJECT_ID", sheet.getSubject_id());
        intent.putExtra("EXERCISE_NAME", exerciseName);
        // Zero-based position, passed as CURRENT_ITEM.
        intent.putExtra("CURRENT_ITEM", index);
        intent.putExtra("WRONG_ONLY", wrongOnly);
        startActivity(intent);
    }
}
