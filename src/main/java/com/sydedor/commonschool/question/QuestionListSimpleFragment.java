/*
 * Shows homework questions one per page in a ViewPager and drives the follow-up for each question.
 * That covers asking whether the user understood it, offering explanation videos, reporting a
 * missing video and adding the question to collection groups. Launch values come from the host
 * intent, or from the saved bundle after recreation. Actions read the question at the pager's
 * current index from the adapter and post through requestPost, each with a callback object holding
 * this fragment. showAnswerFeedback is the central branch, and the collect menu item enters it
 * with suggest false.
 */
package com.sydedor.commonschool.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.fragments.BaseFragment;
import com.sydedor.commonschool.model.QuestionDetails;
import com.sydedor.commonschool.util.CollectGroupPicker;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.NetworkUtil;
import com.sydedor.commonschool.videoinformation.VideoDetailActivity;

public class QuestionListSimpleFragment extends BaseFragment implements QuestionActionListener {

    /**
     * Cast to QuestionDetailsActivity in initToolbar, so the host must be that activity.
     */
    Context context;
    Toolbar toolbar;
    private MenuItem collectItem, videoItem, deleteItem;

    /**
     * homeworkId is sent as homework_id for every question, unlike the collect fragment, which
     * uses each question's task id.
     */
    String homeworkId, subjectId;
    /**
     * Page count handed to the adapter; 0 when missing.
     */
    private int questionCount;
    private View rootView;

    FloatingActionButton cardButton;
    ViewPager questionPager;
    QuestionListPagerAdapter adapter;

    /**
     * Zero-based page to open first, defaulting to 0.
     */
    int currentItem;
    CollectGroupPicker collectHelper;
    /**
     * Holds the latest popup so its dismiss listener can be attached after show.
     */
    private VideoListPopup videoPopup;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.context = activity;
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred so a recreated fragment keeps its page and ids.
        if (savedInstanceState != null) {
            currentItem = savedInstanceState.getInt("CURRENT_ITEM", 0);
            questionCount = savedInstanceState.getInt("QUESTION_COUNT", 0);
            homeworkId = savedInstanceState.getString("HOMEWORK_ID");
            subjectId = savedInstanceState.getString("SUBJECT_ID");
        } else {
            Intent intent = getActivity().getIntent();
            currentItem = intent.getIntExtra("CURRENT_ITEM", 0);
            questionCount = intent.getIntExtra("QUESTION_COUNT", 0);
            homeworkId = intent.getStringExtra("HOMEWORK_ID");
            subjectId = intent.getStringExtra("SUBJECT_ID");
        }
        LogUtil.info("com.sydedor.commonschool.fragments.QuestionListSimpleFragment", "mHomeworkId" + homeworkId + "mSubjectId" + subjectId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(com.sydedor.commonschool.bnup.R.layout.fragment_question_list_simple_details, null);
        // initToolbar must run first, because initPager sets the title on the toolbar it looks
        // up.
        initToolbar();
        initPager();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys as onCreate reads.
        outState.putInt("CURRENT_ITEM", currentItem);
        outState.putInt("QUESTION_COUNT", questionCount);
        outState.putString("HOMEWORK_ID", homeworkId);
        outState.putString("SUBJECT_ID", subjectId);

    }

    public void initPager() {

        collectHelper = new CollectGroupPicker();
        cardButton = (FloatingActionButton) rootView.findViewById(com.sydedor.commonschool.bnup.R.id.action_card);

        questionPager = (ViewPager) rootView.findViewById(com.sydedor.commonschool.bnup.R.id.question_viewpage);
        // The adapter is sized by questionCount, and false jumps straight to currentItem.
        adapter = new QuestionListPagerAdapter(this, questionCount);
        questionPager.setAdapter(adapter);
        questionPager.setCurrentItem(currentItem, false);

        // Shows only the 1-based number: index 0 gives "1题目详情", index 4 gives "5题目详情".
        toolbar.setTitle((currentItem == 0) ? 1 + "题目详情" : (currentItem + 1) + "题目详情");

        questionPager.setOnPageChangeListener(new QuestionListPageChangeListener(this));

        cardButton.setOnClickListener(new ListCardClickListener(this));

        // Used until showAnswerFeedback points the picker at this fragment.
        collectHelper.setListener(new ListCollectGroupPickedListener(this));
    }

    //作业浮动按钮处理
    public void showAnswerFeedback(boolean suggest) {
        // Returns silently unless the current index lies within the loaded list; for example, with
        // 2 questions loaded, index 2 returns.
        if (adapter.getQuestions() == null || adapter.getQuestions().size() < (questionPager.getCurrentItem() + 1)) {
            return;
        }
        QuestionDetails questionDetails = adapter.getQuestions().get(questionPager.getCurrentItem());
        if (questionDetails != null) {
            // A feedback of "-1" always asks the understood question first, whatever suggest is.
            if (questionDetails.getFeedback().equals("-1")) {
                askUnderstood();
            } else if (suggest) {
                // has_video "0": the card button is disabled and ListVideoNoticeRunnable is posted
                // 2000 ms later on this thread's looper.
                if ((questionDetails.getHas_video()).equals("0")) {
                    cardButton.setEnabled(false);
                    new Handler().postDelayed(new ListVideoNoticeRunnable(this), 2000);
                } else {
                    // Exactly one video opens its detail directly by VIDEO_ID; two or more open a
                    // popup list anchored to the toolbar.
                    if (questionDetails.getVideo_list().size() == 1) {
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        intent.putExtra("VIDEO_ID", questionDetails.getVideo_list().get(0).getVideo_business_id());
                        startActivity(intent);
                    } else {
                        // Dims the window to half alpha before the popup shows;
                        // VideoPopupDismissListener receives the dismissal.
                        setWindowAlpha(0.5f);
                        videoPopup = new VideoListPopup(getActivity(), questionDetails.getVideo_list(), toolbar);
                        videoPopup.show();
                        videoPopup.getPopupWindow().setOnDismissListener(new VideoPopupDismissListener(this));
                    }
                }
            } else {
                // Without suggest, the flow goes to collecting: the picker's listener becomes this
                // fragment, then its groups are loaded.
                collectHelper.init(context);
                collectHelper.setListener(QuestionListSimpleFragment.this);
                loadCollectGroups(collectHelper);
            }
        }

    }

    public void setWindowAlpha(float aplha) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = aplha;
        getActivity().getWindow().setAttributes(params);
    }

    public void askUnderstood() {
        // ListUnderstoodDialogCallback receives the 不会做 or 会做了 choice.
        new MaterialDialog.Builder(context).content("这道题目您会了吗?")
                .negativeColor(getResources().getColor(com.sydedor.commonschool.bnup.R.color.divier_question)).negativeText("不会做").positiveText("会做了")
                .callback(new ListUnderstoodDialogCallback(this)).show();
    }

    public void commitNoVideoFeedback() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Reports the current question as lacking a video under this fragment's homeworkId.
            QuestionDetails questionDetails = adapter.getQuestions().get(questionPager.getCurrentItem());
            RequestParams ajaxParams = new RequestParams();
            ajaxParams.put("homework_id", homeworkId);
            ajaxParams.put("item_id", questionDetails.getItem_id());
            LogUtil.info("com.sydedor.commonschool.fragments.QuestionListSimpleFragment", "commitVideoNot params" + ajaxParams.toString());
            requestPost(context, ApiUrls.udoBaseUrlKey, "Sso/Homework/FeedbackNoVideo", ajaxParams, new ListNoVideoCallback(this));
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(com.sydedor.commonschool.bnup.R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }

    public void setUnderstand(String understood) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            QuestionDetails questionDetails = adapter.getQuestions().get(questionPager.getCurrentItem());
            RequestParams ajaxParams = new RequestParams();
            ajaxParams.put("subject_id", subjectId);
            ajaxParams.put("homework_id", homeworkId);
            ajaxParams.put("item_id", questionDetails.getItem_id());
            // The understood value is forwarded as given in the "understand" parameter.
            ajaxParams.put("understand", understood);
            requestPost(context, ApiUrls.udoBaseUrlKey, "Sso/Homework/ItemIsUnderstand", ajaxParams, new UnderstandCallback(this));

        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(com.sydedor.commonschool.bnup.R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }

    public void initToolbar() {
        toolbar = (Toolbar) rootView.findViewById(com.sydedor.commonschool.bnup.R.id.toolbar);
        toolbar.setTitle("题目详情");
        toolbar.setTitleTextColor(getResources().getColor(com.sydedor.commonschool.bnup.R.color.white));
        ((QuestionDetailsActivity) context).setSupportActionBar(toolbar);
        ((QuestionDetailsActivity) context).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(com.sydedor.commonschool.bnup.R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new ListBackListener(this));
    }

    public void loadCollectGroups(CollectGroupPicker picker) {
        // The bounds check runs before the network check, so an out-of-range index returns without
        // a toast.
        if (!(adapter.getQuestions() != null && adapter.getQuestions().size() >= (questionPager.getCurrentItem() + 1))) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            QuestionDetails questionDetails = adapter.getQuestions().get(questionPager.getCurrentItem());
            RequestParams ajaxParams = new RequestParams();
            ajaxParams.put("subject_id", subjectId);
            ajaxParams.put("item_id", questionDetails.getItem_id());
            requestPost(context, ApiUrls.udoBaseUrlKey, "Sso/Collection/GetItemCollectionGroup", ajaxParams, new ListCollectGroupsCallback(this, picker));
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(com.sydedor.commonschool.bnup.R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }

    public void createCollectGroup(String groupName) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestParams ajaxParams = new RequestParams();
            // The action "add" creates a named group under this subject.
            ajaxParams.put("action", "add");
            ajaxParams.put("subject_id", subjectId);
            ajaxParams.put("group_name", groupName);
            requestPost(context, ApiUrls.udoBaseUrlKey, "Sso/Collection/CollectionGroupOperation", ajaxParams, new ListCreateGroupCallback(this));
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(com.sydedor.commonschool.bnup.R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //加载menu 文件到 布局
        inflater.inflate(com.sydedor.commonschool.bnup.R.menu.question_details, menu);
        collectItem = menu.findItem(com.sydedor.commonschool.bnup.R.id.action_collect);
        videoItem = menu.findItem(com.sydedor.commonschool.bnup.R.id.action_video);
        deleteItem = menu.findItem(com.sydedor.commonschool.bnup.R.id.action_delete);

        // Video and delete actions are hidden, so collect is the only one of the three this page
        // leaves usable.
        collectItem.setEnabled(true);
        videoItem.setVisible(false);
        deleteItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case com.sydedor.commonschool.bnup.R.id.action_collect:
                // Goes through showAnswerFeedback(false), so a question with feedback "-1" is
                // asked about first and any other one goes to the collect flow.
                showAnswerFeedback(false);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void collectItemToGroups(String groupIds) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            QuestionDetails questionDetails = adapter.getQuestions().get(questionPager.getCurrentItem());
            RequestParams ajaxParams = new RequestParams();
            // The request carries the fragment's homeworkId with the current question's item id
            // and the chosen groupIds.
            ajaxParams.put("homework_id", homeworkId);
            ajaxParams.put("subject_id", subjectId);
            ajaxParams.put("group_ids", groupIds);
            ajaxParams.put("item_id", questionDetails.getItem_id());
            LogUtil.info("com.sydedor.commonschool.fragments.QuestionListSimpleFragment", "params " + ajaxParams.toString());
            requestPost(context, ApiUrls.udoBaseUrlKey, "Sso/Collection/ItemCollectionOperation", ajaxParams,
                    new ListItemCollectionCallback(this));

        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(com.sydedor.commonschool.bnup.R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }

}
