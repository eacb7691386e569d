/*
 * Shows a finished homework for review. onCreate reads the intent extras and requests the graded
 * answer card. showAnswerSheet then builds the full and wrong-only card lists, the pager and the
 * answer card popup. Every page change goes through showPage, which updates the counter and
 * requests that question's video list, while pages call loadItem and loadAnswerResult for their
 * own content. wrongOnly picks which list drives the pager, the card and the counter, and
 * currentIndex always indexes that shown list.
 */
package com.sydedor.commonschool.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.model.AnswerCard;
import com.sydedor.commonschool.model.AnswerSheet;
import com.sydedor.commonschool.model.AnswerVideo;
import com.sydedor.commonschool.model.FaceVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看已完成的作业：逐题显示作答与正确答案、批改结果、面批视频和讲解视频（可只看错题）
 */
public class DoHomeworkFinshExerciseActivity extends BaseActivity implements AnswerSheetListener {
    static final String TAG = DoHomeworkFinshExerciseActivity.class.getSimpleName();

    /**
     * Sent as answer_id with the card, item and result requests.
     */
    String answerCardId;
    String taskId;
    String subjectId;
    /**
     * When true, the pager, the counter and the answer card use only the cards whose correct value
     * is "0".
     */
    boolean wrongOnly;
    /**
     * Index into the shown list, not the full list; it starts from the CURRENT_ITEM extra and is
     * reset to 0 when that list is shorter.
     */
    int currentIndex;

    List<AnswerCard> answerCards = new ArrayList<>();
    List<AnswerCard> wrongAnswerCards = new ArrayList<>();
    AnswerCardDialog answerCardDialog;
    ViewPager pager;
    TextView countView;
    View videoButton;
    View anchorView;
    /**
     * Set to null by each showPage, so the previous question's videos are not used while the new
     * list loads.
     */
    List<AnswerVideo> videoList;
    VideoListPopup videoListPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_exercise);
        Intent intent = getIntent();
        answerCardId = intent.getStringExtra("ANSWER_CARD_ID");
        taskId = intent.getStringExtra("TASK_ID");
        subjectId = intent.getStringExtra("SUBJECT_ID");
        wrongOnly = intent.getBooleanExtra("WRONG_ONLY", false);
        currentIndex = intent.getIntExtra("CURRENT_ITEM", 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        String name = intent.getStringExtra("EXERCISE_NAME");
        // A wrong-only review always shows "错题解析"; otherwise the EXERCISE_NAME extra is used, with
        // "作业解析" when it is absent.
        toolbar.setTitle(wrongOnly ? "错题解析" : (name == null ? "作业解析" : name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        countView = (TextView) findViewById(R.id.exercise_count);
        pager = (ViewPager) findViewById(R.id.finish_pager);
        videoButton = findViewById(R.id.video_button);
        anchorView = findViewById(R.id.bottom_bar);
        videoButton.setOnClickListener(new FinishVideoClickListener(this));
        findViewById(R.id.card_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card exists only after the answer sheet arrives, so taps before that do
                // nothing.
                if (answerCardDialog != null) {
                    answerCardDialog.show(v);
                    setBackgroundAlpha(0.5f);
                }
            }
        });
        // Each swipe goes through showPage, which also sends a video list request.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });

        RequestParams params = new RequestParams();
        params.put("answer_id", answerCardId);
        // Only the answer card id is sent; task and subject ids missing from the intent are taken
        // from the reply.
        sendRequest(this, ApiUrls.udoBaseUrlKey, "Sso/Homework/GetAnswerCard", params,
                new AnswerSheetCallback(this, this));
    }

    @Override
    public void showAnswerSheet(AnswerSheet sheet) {
        // Intent extras take precedence; the sheet only fills in ids the caller did not pass.
        if (taskId == null) {
            taskId = sheet.getTask_id();
        }
        if (subjectId == null) {
            subjectId = sheet.getSubject_id();
        }
        // A null list becomes an empty one, so the size checks and the loop below need no null
        // checks.
        answerCards = sheet.getList() == null ? new ArrayList<AnswerCard>() : sheet.getList();
        wrongAnswerCards = new ArrayList<>();
        for (AnswerCard card : answerCards) {
            // Only "0" counts as wrong; cards with any other value are left out of the wrong list.
            if ("0".equals(card.getCorrect())) {
                wrongAnswerCards.add(card);
            }
        }
        List<AnswerCard> shown = shownCards();
        // e.g. CURRENT_ITEM 7 with only 3 wrong cards starts at 0 instead of past the end.
        if (currentIndex >= shown.size()) {
            currentIndex = 0;
        }
        // The adapter gets only a count and asks loadItem for each page's content.
        pager.setAdapter(new FinishPagerAdapter(this, shown.size()));
        pager.setCurrentItem(currentIndex, false);
        // The card shows the same list as the pager, so a cell index is also a pager position.
        answerCardDialog = new AnswerCardDialog(this, shown, true);
        answerCardDialog.setOnCardSelectedListener(new FinishSheetListener(this));
        // Restores the window opacity that the card button dimmed.
        answerCardDialog.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // Called directly, so the counter and the first video request happen even when the pager
        // stays on page 0 and reports no page change.
        showPage(currentIndex);
    }

    /**
     * Both lists are replaced by showAnswerSheet, so callers should not keep the returned list
     * across a new sheet.
     */
    List<AnswerCard> shownCards() {
        return wrongOnly ? wrongAnswerCards : answerCards;
    }

    void showPage(int index) {
        currentIndex = index;
        List<AnswerCard> shown = shownCards();
        // The counter is 1-based, e.g. index 0 of 4 shows "1/4", and an empty list shows "0/0".
        countView.setText((shown.isEmpty() ? 0 : index + 1) + "/" + shown.size());
        videoList = null;
        // With nothing shown there is no item id to ask videos for.
        if (shown.isEmpty()) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("item_id", shown.get(index).getId());
        params.put("subject_id", subjectId);
        sendRequest(this, ApiUrls.udoBaseUrlKey, "Sso/Homework/GetVideoList", params,
                new VideoListCallback(this));
    }

    /**
     * The server expects the position in the full list, so the shown card is mapped back with
     * indexOf; e.g. page 1 of a wrong-only review may be order 5 of the full list.
     */
    void loadItem(FinishPagerAdapter adapter, int position, ReviewPage page) {
        RequestParams params = new RequestParams();
        params.put("answer_id", answerCardId);
        params.put("order", answerCards.indexOf(shownCards().get(position)));
        params.put("task_id", taskId);
        params.put("subject_id", subjectId);
        sendRequest(this, ApiUrls.udoBaseUrlKey, "Sso/Homework/GetHomeworkItemByOrder", params,
                new ReviewItemCallback(adapter, position, page));
    }

    /**
     * The given page's video container, result text and face container are handed to the callback,
     * which fills them.
     */
    void loadAnswerResult(String itemId, ReviewPage page) {
        RequestParams params = new RequestParams();
        params.put("answer_id", answerCardId);
        params.put("item_id", itemId);
        sendRequest(this, ApiUrls.udoBaseUrlKey, "Sso/Homework/GetSubjectAnswerResult", params,
                new SubjectAnswerResultCallback(this, page.videoContainer, page.resultText, page.faceContainer));
    }

    /** 反馈该题没有讲解视频 */
    void commitNoVideoFeedback(String itemId) {
        RequestParams params = new RequestParams();
        params.put("homework_id", taskId);
        params.put("item_id", itemId);
        // taskId is sent as homework_id.
        sendRequest(this, ApiUrls.udoBaseUrlKey, "Sso/Homework/FeedbackNoVideo", params,
                new FinishNoVideoCallback(this));
    }

    /**
     * Replaces the container's rows with one row per face video; an empty list leaves the
     * container visible but empty.
     */
    void showFaceVideos(List<FaceVideo> faceVideos, LinearLayout faceContainer) {
        faceContainer.setVisibility(View.VISIBLE);
        faceContainer.removeAllViews();
        for (FaceVideo video : faceVideos) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.video_list_item, faceContainer, false);
            row.setText("面批视频：" + video.getVideo_title());
            // Each row opens its own video by url, title and id.
            row.setOnClickListener(new WrongQuestionVideoClickListener(this, video.getVideo_url(),
                    video.getVideo_title(), video.getVideo_id()));
            faceContainer.addView(row);
        }
    }

    /**
     * Dims or restores the whole window through the window's alpha attribute: 0.5 while the answer
     * card is open, 1 after it closes.
     */
    void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
