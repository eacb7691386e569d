/*
 * Runs one homework: the questions come from ExerciseCache by task id and are shown one page at a
 * time in a ViewPager. Each pick of an option or easy/hard mark is written into the shared
 * QuestionItem map and the answerCards list, then the whole map is saved back to the cache. A
 * TimerTextView counts the time spent; it stops in onPause, restarts in onResume, and its value
 * also travels through the saved-state bundle. Submitting posts a JSON list of answered questions
 * with the elapsed time. Images go camera or gallery, then a token request, then an upload
 * request. Helper listener and callback classes take this activity and work on its public members.
 */
package com.sydedor.commonschool.question;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.model.AnswerCard;
import com.sydedor.commonschool.model.CommitModel;
import com.sydedor.commonschool.model.QuestionItem;
import com.sydedor.commonschool.util.ImageUploader;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.NetworkUtil;
import com.sydedor.commonschool.util.ObjectUtil;
import com.sydedor.commonschool.widget.TimerTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity to do one homework
 */
public class DoHomeworkExerciseActivity extends BaseActivity implements View.OnClickListener, ImageActionCallback, ExerciseOptionCallback{
    /**
     * Log tag, also put into the message of the exception thrown by appendOption.
     */
    static final String TAG = DoHomeworkExerciseActivity.class.getSimpleName();

    /**
     * Map loaded from ExerciseCache in initViews, keyed by 0-based page position; it is null when
     * the cache has nothing for the task, and initAnswerCard reads it to mark which cards are
     * already answered.
     */
    private HashMap<Integer, QuestionItem> questionMap; //题目列表

    /**
     * Set by takePhoto to the current milliseconds plus ".jpg"; the camera result rebuilds the
     * full path from imageDir and this name.
     */
    private String imageFileName;//上传的图片
    private FloatingActionButton cardFab;//答题卡

    private TextView exerciseNameView; // 试卷名
    private TextView titleView;        //试卷类型

    Context context;
    TextView exerciseCountView; //试卷题目数量
    ImageView cardImageView; //答题卡
    ViewPager pager;//题目列表
    AnswerCardDialog answerCardDialog;//答题卡
    /**
     * One card per question in page order; a card's correct value is "1" when that question has an
     * answer and "-1" when it has none.
     */
    List<AnswerCard> answerCards;

    /**
     * Index of the page on screen, used as the key into the adapter's item map and as the index
     * into answerCards.
     */
    int currentItem;//当前位置
    private Toolbar toolbar;
    private ImageView backButton;//返回按钮

    int questionCount;//题目数量
    /**
     * Timer value carried from onPause to onResume; on start it comes from ExerciseCache or the
     * saved bundle.
     */
    long recordingTime;//时间
    MaterialDialog exitDialog; //退出提示
    TimerTextView timerView;

    /**
     * Sent as answer_id with the submit, add-wrong, upload and remove-image requests.
     */
    String answerCardId;//答题卡id
    String taskId;     //任务Id
    String subjectId;  //科目id

    String extraText;

    String exerciseName; //试卷名
    String titleType;   //试卷类型

    /**
     * Set by every answer, easy/hard mark and image upload, and kept across recreation under the
     * HOMEWORK_STATUS key.
     */
    boolean isAnswerChanged = false;
    /**
     * When not empty, initViews shows the button row that holds the easy/hard group and the
     * add-wrong button.
     */
    private String groupParam = "";//分组
    /**
     * Built from the external storage path once, when the activity object is created; takePhoto
     * and the camera result both build file paths from it.
     */
    private String imageDir = Environment.getExternalStorageDirectory().getPath() + "/HOWDO/student/images";
    private int questionSize = 0;

    MaterialDialog loadingDialog;

    ExercisePagerAdapter pagerAdapter;

    Handler handler = new ExerciseHandler(this);

    /**
     * "1" shows the easy/hard group, makes buildAnswerJson send each question's mark, and is sent
     * as isdisplay on submit.
     */
    private String isDisplay = "0";  //是否显示

    private RadioGroup canRadioGroup; //调整容易程度的Group
    RadioButton canRadio;    //容易
    RadioButton cannotRadio; //困难
    ImageButton addWrongButton;//加入错题本按钮
    LinearLayout btnListLayout;//按钮列表

    //单选/多选回调
    @Override
    public void onSingleSelected(Boolean isSelected, String answer, int index) {
        LogUtil.d(TAG, "singleSelect isSelected = " + isSelected + " answer = " + answer + " index = " + index);
        // The item is taken from the same map that is saved below, so changing it here is what
        // ExerciseCache stores.
        HashMap<Integer, QuestionItem> map = pagerAdapter.getItems();
        QuestionItem item = map.get(currentItem);
        // A pick stores that option's id as the whole answer and, when the question has no
        // easy/hard mark yet, marks it easy ("1") and checks the easy button to match.
        if (isSelected) {
            answerCards.get(currentItem).setCorrect("1");
            item.getOption_list().get(index).setChecked(1);
            item.setUser_option_id(answer);
            item.setHas_do(true);
            //设置为容易
            if (ObjectUtil.isEmpty(item
                    .getSelector_do())) {
                canRadio.setChecked(true);
                item.setSelector_do("1");
            }
        } else {
            // Unchecking clears the answer and the answered flag, so buildAnswerJson and
            // countAnswered skip this question.
            answerCards.get(currentItem).setCorrect("-1");
            item.getOption_list().get(index).setChecked(-1);
            item.setUser_option_id("");
            item.setHas_do(false);
        }
        isAnswerChanged = true;
        // The whole map is written to the cache after every tap, with 0 as the time, so reopening
        // the task through ExerciseCache.getQuestions shows these picks.
        ExerciseCache.saveQuestions(map, taskId, 0L);
    }

    @Override
    public void onMultiSelected(Boolean isSelected, String answer, int index) {
        LogUtil.d(TAG, "multiSelect isSelected = " + isSelected + " answer = " + answer + " index = " + index);
        HashMap<Integer, QuestionItem> map = pagerAdapter.getItems();
        QuestionItem item = map.get(currentItem);
        // For multi choice user_option_id holds a bit sum built by appendOption: picking options 1
        // and 3 gives 1 + 4 = "5".
        if (isSelected) {
            answerCards.get(currentItem).setCorrect("1");
            item.getOption_list().get(index).setChecked(1);
            item.setUser_option_id(appendOption(item.getUser_option_id(), answer, true));
            item.setHas_do(true);
            //设置为容易
            if (ObjectUtil.isEmpty(item
                    .getSelector_do())) {
                canRadio.setChecked(true);
                item.setSelector_do("1");
            }
        } else {
            // On uncheck the bit is taken away, then the card and answered flag follow whether the
            // answer string is empty.
            item.getOption_list().get(index).setChecked(-1);
            item.setUser_option_id(appendOption(item.getUser_option_id(), answer, false));
            answerCards.get(currentItem).setCorrect(TextUtils.isEmpty(item.getUser_option_id())
                    ? "-1" : "1");

            item.setHas_do(!TextUtils.isEmpty(item.getUser_option_id()));
        }
        isAnswerChanged = true;
        ExerciseCache.saveQuestions(map, taskId, 0L);
    }

    //解答多选题时向原结果加入或删除单个答案
    private String appendOption(String current, String currentSelect, boolean isAdd) {
        int old;
        if (current != null && !"".equals(current)) {
            old = Integer.parseInt(current);
        } else {
            old = 0;
        }
        if (old < 0) {
            old = 0;
        }

        int select = Integer.parseInt(currentSelect);
        if (select <= 0) {
            throw new IllegalArgumentException(TAG + " currentSelect is " + currentSelect);
        }
        select--;
        int value = 1 << select;
        return String.valueOf(isAdd ? (old + value) : (old - value));
    }

    //提示对话框
    public void showMessageDialog(String message) {
        // The timer is stopped before the dialog opens; ExerciseNextDialogCallback receives the
        // button presses.
        timerView.stopTimer();
        new MaterialDialog.Builder(this)
                .title("提示")
                .titleColor(getResources().getColor(R.color.toolbar_backgroud))
                .content(message)
                .negativeColor(getResources().getColor(R.color.divier_question))
                .negativeText("取消")
                .positiveText("确定")
                .callback(new ExerciseNextDialogCallback(this))
                .show();
    }

    //确认退出对话框
    public void confirmExit() {
        // Shown when the back key is pressed; ExerciseExitDialogCallback receives the button
        // choice.
        new MaterialDialog.Builder(this)
                .content("作业尚未提交，是否退出？")
                .negativeColor(getResources().getColor(R.color.divier_question))
                .negativeText("取消")
                .positiveText("确定")
                .callback(new ExerciseExitDialogCallback(this))
                .show();
    }

    public DoHomeworkExerciseActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_do_exercise);
        if (savedInstanceState != null) {
            recordingTime = savedInstanceState.getLong("CURRENT_TIME", 0L);
            currentItem = savedInstanceState.getInt("CURRENT_ITEM", 0);
            questionCount = savedInstanceState.getInt("QUESTION_COUNT", 0);
            exerciseName = savedInstanceState.getString("EXERCISE_NAME");
            titleType = savedInstanceState.getString("TITLE_TYPE");
            answerCardId = savedInstanceState.getString("ANSWER_CARD_ID");
            taskId = savedInstanceState.getString("TASK_ID");
            subjectId =  savedInstanceState.getString("SUBJECT_ID");

            isAnswerChanged = savedInstanceState.getBoolean("HOMEWORK_STATUS");
            //人工调配难易
            isDisplay = savedInstanceState.getString("IS_DISPLAY");

            groupParam = savedInstanceState.getString("PAGR_GROM");

        } else {
            Intent intent = getIntent();
            currentItem = intent.getIntExtra("CURRENT_ITEM",0);
            titleType = intent.getStringExtra("TITLE_TYPE");
            exerciseName = intent.getStringExtra("EXERCISE_NAME");
            answerCardId = intent.getStringExtra("ANSWER_CARD_ID");
            taskId = intent.getStringExtra("TASK_ID");
            subjectId = intent.getStringExtra("SUBJECT_ID");

            isDisplay = intent.getStringExtra("IS_DISPLAY");
            groupParam = intent.getStringExtra("PAGR_GROM");

            // The intent carries the count as a string, and Integer.valueOf throws
            // NumberFormatException on non-numeric text, while the bundle stores it as an int.
            String questionCountStr = intent.getStringExtra("QUESTION_COUNT");
            if (questionCountStr != null ) {
                questionCount = Integer.valueOf(questionCountStr);
            } else {
                questionCount = 0;
            }

            LogUtil.d(TAG, questionCount + "mCurrentPosition" + currentItem);
        }
        initViews();
        // initViews takes the cached time; a recreated screen goes on from the time it saved.
        if (savedInstanceState != null) {
            recordingTime = savedInstanceState.getLong("CURRENT_TIME", 0L);
            timerView.setRecordingTime(recordingTime);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 将新Intent赋予Activity
        setIntent(intent);
        currentItem = getIntent().getIntExtra("CURRENT_ITEM", 0);
        titleType = getIntent().getStringExtra("TITLE_TYPE");
        exerciseName = getIntent().getStringExtra("EXERCISE_NAME");
        answerCardId = getIntent().getStringExtra("ANSWER_CARD_ID");
        taskId = getIntent().getStringExtra("TASK_ID");
        subjectId = getIntent().getStringExtra("SUBJECT_ID");

        isDisplay = getIntent().getStringExtra("IS_DISPLAY");
        groupParam = getIntent().getStringExtra("PAGR_GROM");

        String questionCountStr = intent.getStringExtra("QUESTION_COUNT");
        if (questionCountStr != null) {
            questionCount = Integer.valueOf(questionCountStr);
        } else {
            questionCount = 0;
        }
        initViews();
    }

    /**
     * Must run after the state fields are set, since it reads groupParam, isDisplay, taskId,
     * questionCount and currentItem.
     */
    public void initViews() {
        cardFab = (FloatingActionButton) findViewById(R.id.action_card);
        cardFab.setVisibility(View.GONE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        exerciseNameView = (TextView) findViewById(R.id.exercise_name);
        titleView = (TextView) findViewById(R.id.title);
        exerciseCountView = (TextView) findViewById(R.id.exercise_count);
        pager = (ViewPager) findViewById(R.id.exercise_pager);
        backButton = (ImageView) findViewById(R.id.back);
        cardImageView = (ImageView) findViewById(R.id.card_imageview);
        timerView = (TimerTextView) findViewById(R.id.timer_textview);

        btnListLayout = (LinearLayout) findViewById(R.id.lly_btnlist);
        canRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_iscan);
        addWrongButton = (ImageButton) findViewById(R.id.radio_addwrong);
        addWrongButton.setOnClickListener(this);
        canRadio = (RadioButton) findViewById(R.id.radiobtn_can);
        cannotRadio = (RadioButton) findViewById(R.id.radiobtn_cannot);
        canRadio.setOnClickListener(this);
        cannotRadio.setOnClickListener(this);

        // The difficulty radio group only shows inside the button row, and only when isDisplay is
        // "1".
        if (!ObjectUtil.isEmpty(groupParam)) {
            btnListLayout.setVisibility(View.VISIBLE);

            if ("1".equals(isDisplay)) {
                canRadioGroup.setVisibility(View.VISIBLE);
            } else {
                canRadioGroup.setVisibility(View.GONE);
            }

        }

        titleView.setText(getResources().getString(R.string.task_name));
        exerciseNameView.setText(exerciseName);

        pagerAdapter = new ExercisePagerAdapter(this, this, questionCount + 1);
        //get exercise from cache
        questionMap = ExerciseCache.getQuestions(taskId);
        // The cached time is read and then reset to 0, so a later initViews call starts from zero
        // unless the cache is given a new time.
        recordingTime = ExerciseCache.getRecordingTime();
        ExerciseCache.setRecordingTime(0L);
        questionSize = questionMap == null ? 0 : questionMap.size();
        pagerAdapter.setItems(questionMap);

        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(1);
        // Shows the 1-based position over the total, for example currentItem 2 of 10 shows "3/10";
        // with no questions it shows "0/0".
        exerciseCountView.setText((questionCount == 0 ? 0 : currentItem + 1 ) + "/" + questionCount);
        // false jumps to the page without the scroll animation.
        pager.setCurrentItem(currentItem, false);
        //Listen the pager changes
        pager.setOnPageChangeListener(new PageChangeListener(this));
        //Click listener for back button
        backButton.setOnClickListener(new BackClickListener(this));
        //Click listener for card button
        cardImageView.setOnClickListener(new CardClickListener(this));

        timerView.setVisibility(View.VISIBLE);
        timerView.setRecordingTime(recordingTime);

        // Runs after questionMap is loaded because the answer cards take their answered state from
        // it.
        initAnswerCard();
    }

    //容易/困难/加入错题本操作
    @Override
    public void onClick(View view) {
        // The item is looked up for the current page before the switch, so the easy and hard
        // buttons act on the question on screen.
        QuestionItem item = pagerAdapter.getItems().get(currentItem);
        switch (view.getId()) {
            case R.id.radiobtn_can:
                item.setSelector_do("1");
                break;
            case R.id.radiobtn_cannot:
                item.setSelector_do("0");
                break;
            case R.id.radio_addwrong:
                // Adding to the wrong-question book returns early, so it neither sets
                // isAnswerChanged nor saves the cache.
                addWrongItem();
                return;
            default:
                return;
        }
        // An easy/hard mark is kept in the cache and sent, as an answer is.
        isAnswerChanged = true;
        ExerciseCache.saveQuestions(pagerAdapter.getItems(), taskId, 0L);
    }

    //加入错题本,添加错题
    public void addWrongItem() {
        // Without a network a toast is shown and no request goes out; with a null map the item id
        // sent is "".
        if ( NetworkUtil.isNetworkAvailable(this)) {
            HashMap<Integer, QuestionItem> map = pagerAdapter.getItems();
            String itemId = map != null ? map.get(currentItem).getItem_id() : "";
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("subject_id", subjectId);
            params.put("item_id", itemId);
            params.put("answer_id", answerCardId);
            sendRequest(this, ApiUrls.udoBaseUrlKey, "Sso/Error/AddErrorItem",
                    params, new AddWrongCallback(this));
        } else {
            Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }

    //创建提交数据
    public String buildAnswerJson() {
        HashMap<Integer, QuestionItem> map = pagerAdapter.getItems();
        String answer = null;
        if (map != null) {
            List<CommitModel> items = new ArrayList<CommitModel>();
            for (Map.Entry<Integer, QuestionItem> entry : map.entrySet()) {
                //只提交答过的
                if (entry.getValue().isHas_do()) {
                    CommitModel item = new CommitModel();
                    item.setItem_id(entry.getValue().getItem_id());
                    item.setItem_type(entry.getValue().getType());
                    // Every item is sent with a cost of "0"; only the submit request carries the
                    // total time.
                    item.setItem_cost("0");
                    item.setItem_reply_answer(entry.getValue().getUser_option_id() == null
                            ? "" : entry.getValue().getUser_option_id());
                    String userAnswer = entry.getValue().getUser_option_id();

                    LogUtil.d(TAG,"标准答案" + entry.getValue().getStandard_option_id() + "我的" + userAnswer);
                    // Correctness is judged only for types "1", "2" and "3", by exact string
                    // equality with standard_option_id, so both must be written the same way;
                    // other types are always sent as "0".
                    if ("1".equals(entry.getValue().getType())
                            || "2".equals(entry.getValue().getType())
                            || "3".equals(entry.getValue().getType())) {
                        if (userAnswer != null && userAnswer.equals(
                                entry.getValue().getStandard_option_id())) {
                            item.setIs_correct("1");
                        } else {
                            item.setIs_correct("0");
                        }

                    } else {
                        item.setIs_correct("0");
                    }

                    // The easy/hard value is sent only when isDisplay is "1", with "0" when the
                    // question has no mark.
                    if ("1".equals(isDisplay)) {
                        if (!ObjectUtil.isEmpty(entry.getValue().getSelector_do())) {
                            item.setIsDo(entry.getValue().getSelector_do());
                        } else {
                            item.setIsDo("0");
                        }
                    }
                    items.add(item);
                }
            }
            com.google.gson.Gson gson = new com.google.gson.Gson();
            answer = gson.toJson(items);
        }
        return answer;
    }

    //统计答题的题目数量
    public int countAnswered() {
        HashMap<Integer, QuestionItem> map = pagerAdapter.getItems();
        int countNum = 0;
        if (map != null) {
            for (Map.Entry<Integer, QuestionItem> entry : map.entrySet()) {
                countNum = entry.getValue().isHas_do() ? countNum + 1 : countNum;
            }
        }
        return countNum;
    }

    //提交答案
    public void submitAnswers() {
        // The answer JSON, the timer value divided by 1000 with integer division (125400 gives
        // "125"), and the current time all go into one request handled by
        // CommitExerciseAnswerCallback.
        String answer = buildAnswerJson();
        String totalCost = timerView.getRecordingTime() / 1000 + "";
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("answer_id", answerCardId);
        params.put("answer", answer);
        params.put("total_cost", totalCost);
        params.put("isdisplay", isDisplay);
        params.put("create_time", formatTime(new Date()));
        sendRequest(this, ApiUrls.udoBaseUrlKey, "Sso/Homework/Answer",
                params, new CommitExerciseAnswerCallback(this));
    }

    /**
     * The progress dialog is built once and reused; it cannot be cancelled by back or outside
     * touch, so it stays up until code closes it.
     */
    public void showSubmitDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(context)
                    .progress(true,0)
                    .content("正在提交中...")
                    .build();
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    public String formatTime(Date date) {
        // A new formatter each call, using the default locale and time zone, giving a
        // year-month-day date and a 24-hour time with seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume()");
        if (timerView != null && pagerAdapter != null) {
            HashMap<Integer, QuestionItem> map = pagerAdapter.getItems();
            // The timer restarts only when the current page has an item whose type is not "0", and
            // it goes on from the value saved in onPause.
            if (map != null 
                    && map.containsKey(currentItem)
                    && !"0".equals(map.get(currentItem).getType())) {
                timerView.setRecordingTime(recordingTime);
                timerView.startTimer();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timerView != null) {
            // The time is read before stopping so the next onResume goes on from the same point.
            recordingTime = timerView.getRecordingTime();
            timerView.stopTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys must match the ones onCreate reads; CURRENT_TIME is stored only once the timer
        // view exists.
        super.onSaveInstanceState(outState);
        if (timerView != null) {
            outState.putLong("CURRENT_TIME", timerView.getRecordingTime());
        }
        outState.putInt("CURRENT_ITEM", currentItem);
        outState.putInt("QUESTION_COUNT", questionCount);
        outState.putString("TITLE_TYPE", titleType);
        outState.putString("EXERCISE_NAME", exerciseName);
        outState.putString("ANSWER_CARD_ID", answerCardId);

        outState.putString("TASK_ID", taskId);
        outState.putBoolean("HOMEWORK_STATUS", isAnswerChanged);
        outState.putString("SUBJECT_ID", subjectId);

        outState.putString("IS_DISPLAY", isDisplay);

        outState.putString("PAGR_GROM", groupParam);

        LogUtil.d(TAG, "onSaveInstanceState +++");
    }

    //初始化答题卡
    public void initAnswerCard() {

        answerCards = new ArrayList<AnswerCard>();
        int i = questionCount;
        while ( i > 0) {
            int index = questionCount - i;
            AnswerCard card = new AnswerCard();
            card.setId(index + "");
            if (questionMap != null && questionMap.containsKey(index) && questionMap.get(index).isHas_do()) {
                card.setCorrect("1");
            } else {
                card.setCorrect("-1");
            }
            answerCards.add(card);
            i--;
        }

        answerCardDialog = new
                AnswerCardDialog(this, answerCards, false);
        answerCardDialog.setOnCardSelectedListener(new ExerciseSheetActivityListener(this));
        answerCardDialog.getPopupWindow().setOnDismissListener(
                new AnswerCardDismissListener(this));
    }

    /**
     * 设置页面的透明度
     *
     * @param alpha
     */
    public void setWindowAlpha(float alpha) {
        // The changed attributes must be passed back with setAttributes for the new alpha to take
        // effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onImageSelected(final int index, final ImageItemHolder imageItem,
                                final ArrayList<String> imagePaths, boolean add) {
        // The holder is kept so that the requestCode 3 result can add an image to it.
        imageHolder = imageItem;
        if (add) {
            showPhotoDialog();
        } else {
            Intent intent = new Intent(context, QuestionLargeImageActivity.class);
            intent.putExtra("PARAM_IMAGE_LIST", imagePaths);
            intent.putExtra("PARAM_INITIAL_POSITION", index);
            intent.putExtra("PARAM_INTENT_TITLE", "图片");
            startActivity(intent);
        }
    }

    ImageItemHolder imageHolder;

    @Override
    public void onImageDelete(final int index, ImageItemHolder imageItem, String imageId) {
        removeImage(index, imageItem, imageId);
    }

    /**
     * The image is tied to the item of the page on screen, and RemoveImageCallback receives the
     * holder and index it may act on.
     */
    public void removeImage(final int index, ImageItemHolder imageItem, String imageId) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("answer_id", answerCardId);
        params.put("item_id", pagerAdapter.getItems().get(currentItem).getItem_id());
        params.put("image_id", imageId);
        LogUtil.d(TAG, "removeImageRequest params" + params.toString());
        sendRequest(context, ApiUrls.udoBaseUrlKey,
                "Sso/Homework/RemoveImage", params, new RemoveImageCallback(this, imageItem, index));
    }

    //Photo pick dialog
    public void showPhotoDialog() {
        // The dialog is built before the listeners so that each listener receives the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.select_photo_dialog_item, null);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(view, false)
                .build();
        Button fromGallery = (Button) view.findViewById(R.id.from_gallery);
        Button takePhoto = (Button) view.findViewById(R.id.take_photo);
        fromGallery.setOnClickListener(new PickFromGalleryClickListener(this, dialog));
        takePhoto.setOnClickListener(new TakePhotoClickListener(this, dialog));
        dialog.show();
    }
    //是否加载在sd上
    public boolean isSdCardMounted() {
        // takePhoto and pickFromGallery do nothing unless external storage is mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    //确保存储目录已创建
    public void ensureImageDir() {
        File imagesDir = new File(imageDir);
        if (!imagesDir.exists()) {
            imagesDir.mkdirs();
        }
    }

    public void takePhoto() {
        if (isSdCardMounted()) {
            ensureImageDir();
            // The file name is made from the current milliseconds, and EXTRA_OUTPUT tells the
            // camera to write the photo to that file in imageDir; request code 1 marks this
            // result.
            imageFileName = System.currentTimeMillis() + ".jpg";
            LogUtil.d(TAG, "takePhoto" + imageFileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imageDir, imageFileName)));
            startActivityForResult(intent, 1);

        }
    }

    public void pickFromGallery() {
        if (isSdCardMounted()) {
            ensureImageDir();
            // Request code 2 marks a gallery pick; the path is looked up in onActivityResult.
            Intent getImageByActivity = new Intent(Intent.ACTION_PICK);
            getImageByActivity.setType("image/*");
            startActivityForResult(getImageByActivity, 2);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first back-key event (repeat count 0) is caught to show the exit dialog, and it
        // is consumed; other keys and repeats go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            confirmExit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Code 1 uploads the file the camera wrote, code
        // 2 looks up the file path of the picked image through the MediaStore DATA column, and
        // code 3 adds the local file to the saved holder with no upload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The uploader is created on first need and then reused.
            if (imageUploader == null) {
                initImageUploader();
            }
            uploadPhotoToken(imageDir + "/" + imageFileName);
            LogUtil.d(TAG, "requestCode" + requestCode);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            cursor.moveToFirst();
            String imagePath = cursor.getString(column_index);
            LogUtil.d(TAG, "requestCode" + requestCode);

            if (imageUploader == null) {
                initImageUploader();
            }
            uploadPhotoToken(imagePath);

        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            imageHolder.addImage(imageDir + "/" + imageFileName, null);
        }
    }

    ImageUploader imageUploader;

    /**
     * The ImageUploadListener receives this activity and gets the uploader's events.
     */
    public void initImageUploader() {
        imageUploader = new ImageUploader();
        imageUploader.setUploadListener(new ImageUploadListener(this));

    }

    /**
     * Path of the image most recently passed to uploadPhotoToken.
     */
    private String pendingImagePath;

    /**
     * First step of an upload: a type "3" token is requested, and GetTokenCallback receives the
     * local path. The answer counts as changed from this point, even before the upload succeeds.
     */
    public void uploadPhotoToken(final String imagePath) {
        isAnswerChanged = true;
        pendingImagePath = imagePath;
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("type", "3");
        sendRequest(this, ApiUrls.udoBaseUrlKey,
                "Sso/Common/GetToken", params, new GetTokenCallback(this, imagePath));
    }

    /**
     * Sends the given file name to be linked with this answer card and the item of the current
     * page, so the page must not change between the upload and this call.
     */
    final void uploadImage(String fileName) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("answer_id", answerCardId);
        params.put("file_name", fileName);
        params.put("item_id", pagerAdapter.getItems().get(currentItem).getItem_id());
        LogUtil.d(TAG, "uploadImage params" + params.toString());
        sendRequest(this, ApiUrls.udoBaseUrlKey,
                "Sso/Homework/UploadImage", params, new UploadImageCallback(this));
    }

}
