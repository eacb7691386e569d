/*
 * Video detail screen. It starts three requests from onCreate, for the video's details, its
 * comment list and its notes, and shows comments through VideoCommentAdapter. Comment input
 * switches between a text field and RecorderButton, and both lead to postComment, which sends
 * either a new comment or a reply depending on isNewComment and the reply fields. A receiver
 * registered in onCreate and removed in onDestroy takes the recorder's time-limit broadcast and
 * the upload-finish action. Helper listeners in this package share the package-level fields, and
 * the adapter reads isPlayingVoice and playingPosition while binding rows.
 */
package com.sydedor.commonschool.videoinformation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.model.NewVideoComment;
import com.sydedor.commonschool.model.VideoNotes;
import com.sydedor.commonschool.model.VideoNotesModel;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.ObjectUtil;
import com.sydedor.commonschool.util.VoicePlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Timer;

/**
 * 视频详情：视频信息、赞/踩、评论列表（下拉刷新、上拉加载），文字或语音评论、回复、评论点赞
 */
public class VideoDetailActivity extends BaseActivity {
    static final String TAG = VideoDetailActivity.class.getSimpleName();

    /**
     * Static, so it is shared by every instance and outlives the activity; onDestroy resets it to
     * false.
     */
    static boolean isPlayingVoice;
    /** The voice URL that is playing. */
    static String playingVoiceUrl;

    VoicePlayer voicePlayer;
    /**
     * -1 means no row is playing; adapter positions start at 0, so it never matches a bound row.
     */
    int playingPosition = -1;
    int viewCount;
    VideoCommentAdapter commentAdapter;

    String videoId;
    String taskId;
    String replyToUserId;
    String myUserId;
    String replyUserName;
    String replyCommentId;
    /**
     * Paging cursor. "0" matches the first-page call in onCreate.
     */
    String lastInc = "0";
    String lastSec = "0";
    String videoName;
    String videoUrl;
    /**
     * postComment sends this value for a text comment instead of reading commentInput.
     */
    String savedInputText = "";

    /**
     * true sends AddComment. false sends ReplyComment with replyCommentId and replyToUserId, and
     * makes toggleKeyboardInput name replyUserName in the hint.
     */
    boolean isNewComment = true;
    boolean moreDetailsShown;
    boolean isLoading;

    View moreDetailsLayout;
    View moreButton;
    View noDataView;
    EditText commentInput;
    Button sendButton;
    Button voiceToggleButton;
    RecorderButton recorderButton;
    ArrayList<NewVideoComment> comments;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView teacherNameView;
    TextView videoTimesView;
    TextView playCountView;
    TextView courseName;
    ImageView noteImageView;
    ImageView teacherPhoto;
    Toolbar toolbar;
    VideoLikeButton likeButton;
    VideoLikeButton unlikeButton;
    VideoNotesModel videoNotes;

    private CommentClickHandler commentClickHandler;
    private RecorderBroadcastReceiver recorderReceiver;
    /**
     * Created lazily by showKeyboardDelayed and cancelled in onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // Both values come from the launching Intent. taskId may be absent, in which case
        // loadVideoDetail leaves it out.
        videoId = getIntent().getStringExtra("VIDEO_ID");
        taskId = getIntent().getStringExtra("TASK_ID");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        noteImageView = (ImageView) findViewById(R.id.video_note_image);
        teacherPhoto = (ImageView) findViewById(R.id.video_teacher_photo);
        teacherNameView = (TextView) findViewById(R.id.video_teacher_name);
        courseName = (TextView) findViewById(R.id.video_school_name);
        videoTimesView = (TextView) findViewById(R.id.video_time);
        playCountView = (TextView) findViewById(R.id.video_play_count);
        likeButton = (VideoLikeButton) findViewById(R.id.video_like);
        unlikeButton = (VideoLikeButton) findViewById(R.id.video_unlike);
        // Both buttons are bound to the same video id.
        likeButton.setup(this, 1, videoId);
        unlikeButton.setup(this, 2, videoId);
        // One vote per video: casting one disables the other.
        likeButton.setLikeButtonOnClickLintenner(new OnCompleteListener() {
            @Override
            public void onComplete() {
                unlikeButton.disableButton();
            }
        });
        unlikeButton.setLikeButtonOnClickLintenner(new OnCompleteListener() {
            @Override
            public void onComplete() {
                likeButton.disableButton();
            }
        });
        noteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotes();
            }
        });

        commentClickHandler = new CommentClickHandler(this);
        commentAdapter = new VideoCommentAdapter(this, commentClickHandler);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.video_comment_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commentAdapter);
        recyclerView.addOnScrollListener(new CommentLoadMoreListener(this, layoutManager));
        recyclerView.setOnTouchListener(new StopVoicePlayTouchListener(this));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.video_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new VideoDetailRefreshListener(this));
        noDataView = findViewById(R.id.video_comment_nodata);

        commentInput = (EditText) findViewById(R.id.video_comment_input);
        commentInput.addTextChangedListener(new InputTextWatcher(this));
        commentInput.setOnClickListener(new EditFocusClickListener(this));
        sendButton = (Button) findViewById(R.id.video_send);
        sendButton.setOnClickListener(new SendCommentClickListener(this));
        moreButton = findViewById(R.id.video_more);
        moreButton.setOnClickListener(new EmojiPanelToggleListener(this));
        moreDetailsLayout = findViewById(R.id.video_more_panel);
        voiceToggleButton = (Button) findViewById(R.id.video_voice_toggle);
        voiceToggleButton.setOnClickListener(new ButtonClickListener(this));
        recorderButton = (RecorderButton) findViewById(R.id.video_recorder);
        recorderButton.setRecordFinishListener(new RecordFinishCallback(this));

        // One receiver handles both the recorder broadcast and the upload-finish action.
        IntentFilter filter = new IntentFilter("com.sydedor.commonschool.videoinformation.RECORDER");
        filter.addAction("com.sydedor.commonschool.videoinformation.UPLOADFINISH");
        recorderReceiver = new RecorderBroadcastReceiver(this);
        // RECEIVER_NOT_EXPORTED exists from API 33; it limits delivery to this app's broadcasts,
        // which fits RecorderButton's package-scoped intent.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(recorderReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(recorderReceiver, filter);
        }

        // The three requests are sent one after another, and nothing here orders their responses.
        loadVideoDetail();
        loadCommentList("pre", "0", "0");
        loadNotes();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(recorderReceiver);
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
        // The static flag outlives the activity, so it is cleared here along with stopping the
        // player.
        isPlayingVoice = false;
        if (timer != null) {
            // Cancelling drops any pending keyboard task so it cannot run after the views are
            // gone.
            timer.cancel();
        }
        super.onDestroy();
    }

    void loadVideoDetail() {
        RequestParams params = new RequestParams();
        params.put("video_business_id", videoId);
        // task_id is sent only when the Intent carried one.
        if (taskId != null) {
            params.put("task_id", taskId);
        }
        sendRequest(this, ApiUrls.udoBaseUrlKey, "Sso/VideoNew/VideoDetail", params,
                new VideoDetailResponseHandler(this));
    }

    /** type "pre" loads the first page; "more" the page after the (inc, sec) cursor. */
    void loadCommentList(String type, String inc, String sec) {
        // inc and sec are passed through as given; the first page uses "0" and "0".
        RequestParams params = new RequestParams();
        params.put("video_business_id", videoId);
        params.put("type", type);
        params.put("inc", inc);
        params.put("sec", sec);
        sendRequest(this, ApiUrls.udoBaseUrlKey, "Sso/VideoNew/CommentList", params,
                new VideoCommentListHandler(this, type));
    }

    private void loadNotes() {
        RequestParams params = new RequestParams();
        params.put("video_business_id", videoId);
        sendRequest(this, ApiUrls.udoBaseUrlKey, "Sso/VideoNew/VideoNotes", params,
                new VideoNotesDataHandler(this));
    }

    /** A text comment passes duration 0 and an empty path; a voice comment its recorded file. */
    void postComment(float duration, String filePath) {
        RequestParams params = new RequestParams();
        params.put("video_business_id", videoId);
        // filePath must not be null. A text comment passes an empty string, which selects the
        // content field.
        if (filePath.isEmpty()) {
            params.put("content", savedInputText);
        } else {
            try {
                params.put("voice", new File(filePath));
            } catch (FileNotFoundException e) {
                // The request never goes out, so the send button is turned back on here and the
                // failure is shown.
                sendButton.setEnabled(true);
                Toast.makeText(this, "提交失败", Toast.LENGTH_LONG).show();
                return;
            }
            // The length is rounded to whole seconds: 2.5 gives "3" and 2.4 gives "2".
            params.put("voice_length", String.valueOf(Math.round(duration)));
        }
        String path = "Sso/VideoNew/AddComment";
        // A reply keeps the same body and adds comment_id and to_user_id from the pending reply
        // state.
        if (!isNewComment) {
            path = "Sso/VideoNew/ReplyComment";
            params.put("comment_id", replyCommentId);
            params.put("to_user_id", replyToUserId);
        }
        // The handler also receives filePath, which is empty for a text comment.
        sendRequest(this, ApiUrls.udoBaseUrlKey, path, params, new CommentSubmitHandler(this, filePath));
    }

    void reportComment(String commentId) {
        RequestParams params = new RequestParams();
        params.put("comment_id", commentId);
        sendRequest(this, ApiUrls.udoBaseUrlKey, "Sso/VideoNew/CommentReport", params,
                new CommentReportHandler(this));
    }

    private void openNotes() {
        // Missing notes, or notes without valid data, only show a toast.
        if (videoNotes == null || !videoNotes.hasValidData()) {
            Toast.makeText(this, "暂无笔记", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, VideoNotesActivity.class);
        // The notes are copied into a new ArrayList and sent as an extra under NOTES_URL.
        intent.putExtra("NOTES_URL", new ArrayList<VideoNotes>(videoNotes.getData()));
        startActivity(intent);
    }

    NewVideoComment createGroupHeader(String title) {
        // A comment that carries only a title; the adapter renders any item with a non-null group
        // title as a header row.
        NewVideoComment header = new NewVideoComment();
        header.setGroupTitle(title);
        return header;
    }

    void loadImage(String url, ImageView imageView) {
        // An empty or whitespace-only URL shows the placeholder without starting a Picasso
        // request.
        if (ObjectUtil.isEmpty(url)) {
            imageView.setImageResource(R.drawable.load_placeholder);
            return;
        }
        // fit() holds the load until the view has been measured; load_fail shows when loading
        // fails.
        Picasso.with(this).load(url).fit().centerCrop().placeholder(R.drawable.load_placeholder).error(R.drawable.load_fail).into(imageView);
    }

    /** Switches the input bar between the text field and the hold-to-talk button. */
    void toggleVoiceInput() {
        // A visible recorder means voice mode, so the toggle goes back to text input.
        if (recorderButton.getVisibility() == View.VISIBLE) {
            toggleKeyboardInput();
        } else {
            // Entering voice mode hides the keyboard and the more panel, then swaps the text field
            // for the recorder.
            hideKeyboard();
            moreDetailsShown = false;
            moreDetailsLayout.setVisibility(View.GONE);
            commentInput.setVisibility(View.GONE);
            recorderButton.setVisibility(View.VISIBLE);
            voiceToggleButton.setText("键盘");
        }
    }

    /** Shows the text field and the keyboard; a pending reply names its target in the hint. */
    void toggleKeyboardInput() {
        recorderButton.setVisibility(View.GONE);
        commentInput.setVisibility(View.VISIBLE);
        voiceToggleButton.setText("语音");
        moreDetailsShown = false;
        moreDetailsLayout.setVisibility(View.GONE);
        // Only a pending reply changes the hint; resetInputState restores the default.
        if (!isNewComment) {
            commentInput.setHint(getString(R.string.str_comment_reply_hint, replyUserName));
        }
        // Focusable-in-touch-mode must be set so that requestFocus can take focus while in touch
        // mode.
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        // The keyboard is shown by a timer task 300 ms later, not right away.
        showKeyboardDelayed();
    }

    /** Back to a new comment: default hint, keyboard and panel closed. */
    void resetInputState() {
        // isNewComment and the reply fields are left as they are.
        commentInput.setHint(R.string.str_comment_hint);
        moreDetailsShown = false;
        moreDetailsLayout.setVisibility(View.GONE);
        hideKeyboard();
    }

    /** A tapped user name starts a reply to that user's latest comment. */
    void handleLinkClick(String userId) {
        LogUtil.debug(TAG, "link user " + userId);
        if (comments == null) {
            return;
        }
        // The first comment in list order from that user wins; a null id or no match does nothing.
        for (NewVideoComment comment : comments) {
            if (userId != null && userId.equals(comment.getFrom_user_id())) {
                commentClickHandler.onReplyClick(comment);
                return;
            }
        }
    }

    void showKeyboardDelayed() {
        // A single daemon Timer is reused for every delayed show, so it does not keep the process
        // alive.
        if (timer == null) {
            timer = new Timer(true);
        }
        // The task runs on the Timer's own thread after 300 ms, not on the UI thread.
        timer.schedule(new ShowKeyboardTask(this), 300);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the input field's window token, so it works whether or not the field has focus.
        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }
}
