/*
 * Shows collected questions one per page in a ViewPager and lets the user act on the current page.
 * Arguments come from the host activity's intent on first creation and from the saved bundle after
 * recreation. onCreateView builds the toolbar and then the pager, whose adapter holds the loaded
 * questions. Each server action reads the question at the pager's current index, checks the
 * network first, and posts through requestPost with a callback object that holds this fragment.
 * pageType decides whether the "会了" action appears; collecting loads the groups into the picker,
 * whose listener becomes this fragment, the implementer of collectItemToGroups.
 */
package com.sydedor.commonschool.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * 题目收藏详情
 */
public class QuestionCollectSimpleFragment extends BaseFragment implements QuestionActionListener {

    static final String TAG = QuestionCollectSimpleFragment.class.getSimpleName();
    Context context;
    Toolbar toolbar;
    private MenuItem collectItem, videoItem, deleteItem;

    FloatingActionButton cardButton;
    ViewPager questionPager;
    QuestionPagerAdapter pagerAdapter;

    private View rootView;
    /**
     * Zero-based page to open first; comes from saved state or CURRENT_ITEM, defaulting to 0.
     */
    int currentItem;
    /**
     * Number of pages handed to the adapter and shown as the title's denominator; 0 when absent.
     */
    int questionCount;
    /**
     * 1 shows the "会了" menu action and any other value hides it; read from the intent it defaults
     * to 1.
     */
    int pageType;
    String subjectId, parentId;
    /**
     * Created in initPager; its listener is swapped for this fragment when the collect action is
     * chosen.
     */
    CollectGroupPicker collectHelper;
    VideoListPopup videoPopup;
    /**
     * Returned by getAppVersion; nothing in this class assigns it after the initializer, so it
     * reads false unless set from outside.
     */
    boolean versionMatched = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used as the Context for requests, dialogs and toasts, and cast to
        // QuestionCollectActivity in initToolbar, so the host must be that activity.
        this.context = activity;
        //告诉FragmentActivity，Fragment需要加载menu项
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred over the intent so a recreated fragment keeps its page and ids
        // instead of rereading the launch extras.
        if (savedInstanceState != null) {
            currentItem = savedInstanceState.getInt("CURRENT_ITEM", 0);
            parentId = savedInstanceState.getString("PARENT_ID");
            questionCount = savedInstanceState.getInt("QUESTION_COUNT", 0);
            subjectId = savedInstanceState.getString("SUBJECT_ID");
            pageType = savedInstanceState.getInt("PAGE_TYPE");
        } else {
            Intent intent = getActivity().getIntent();
            currentItem = intent.getIntExtra("CURRENT_ITEM", 0);
            parentId = intent.getStringExtra("PARENT_ID");
            subjectId = intent.getStringExtra("SUBJECT_ID");
            questionCount = intent.getIntExtra("QUESTION_COUNT", 0);
            pageType = intent.getIntExtra("PAGE_TYPE", 1);
            LogUtil.info(TAG, "mQuestionCount" + questionCount);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(com.sydedor.commonschool.bnup.R.layout.fragment_question_list_simple_details, null);
        // Toolbar first, because initPager writes the page title onto the toolbar field.
        initToolbar();
        initPager();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read in onCreate, so the restored fragment gets back the same five
        // values.
        outState.putInt("CURRENT_ITEM", currentItem);
        outState.putString("SUBJECT_ID", subjectId);
        outState.putInt("QUESTION_COUNT", questionCount);
        outState.putString("PARENT_ID", parentId);
        outState.putInt("PAGE_TYPE", pageType);
    }

    public void initPager() {
        collectHelper = new CollectGroupPicker();
        cardButton = (FloatingActionButton) rootView.findViewById(com.sydedor.commonschool.bnup.R.id.action_card);

        questionPager = (ViewPager) rootView.findViewById(com.sydedor.commonschool.bnup.R.id.question_viewpage);
        // The adapter is sized by questionCount; passing false opens the pager directly at
        // currentItem without a scroll animation.
        pagerAdapter = new QuestionPagerAdapter(this, questionCount);
        questionPager.setAdapter(pagerAdapter);
        questionPager.setCurrentItem(currentItem, false);

        // Both branches yield currentItem + 1 over questionCount: index 0 of 10 reads "1/10题目详情",
        // index 4 reads "5/10题目详情".
        toolbar.setTitle((currentItem == 0) ? 1 + "/" + questionCount + "题目详情" : (currentItem + 1) + "/" + questionCount + "题目详情");

        questionPager.setOnPageChangeListener(new CollectPageChangeListener(this));

        cardButton.setOnClickListener(new CollectCardClickListener(this));

        // This listener stays in place until the collect menu action replaces it with the fragment
        // itself.
        collectHelper.setListener(new CollectGroupPickedListener(this));
    }

    public void showDeleteDialog() {
        // Not cancelable, so the user must press 取消 or 会了; CollectUnderstoodDialogCallback handles
        // the choice.
        new MaterialDialog.Builder(context).content("会做的题将从错题本移除  你会了么").negativeColor(getResources().getColor(com.sydedor.commonschool.bnup.R.color.divier_question))
                .negativeText("取消").positiveText("会了").callback(new CollectUnderstoodDialogCallback(this)).cancelable(false).show();
    }

    public void setWindowAlpha(float aplha) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Alpha applies to the whole activity window (1.0 opaque, 0.5 half transparent) and takes
        // effect only once written back with setAttributes.
        params.alpha = aplha;
        getActivity().getWindow().setAttributes(params);
    }

    public void removeErrorItem() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The index is captured now and handed to RemoveErrorItemCallback, so the reply refers
            // to the page shown when the request was sent, even if the user swipes meanwhile.
            final int position = questionPager.getCurrentItem();
            final QuestionDetails questionDetails = pagerAdapter.questions.get(position);
            if (questionDetails != null) {
                RequestParams ajaxParams = new RequestParams();
                ajaxParams.put("subject_id", subjectId);
                ajaxParams.put("item_id", questionDetails.getItem_id());
                // homework_id is the question's own task id, not a fragment field.
                ajaxParams.put("homework_id", questionDetails.getTask_id());
                requestPost(context, ApiUrls.udoBaseUrlKey, "Sso/Error/RemoveErrorItem", ajaxParams, new RemoveErrorItemCallback(this, position));
            }
        } else {
            // The toast is skipped when the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(com.sydedor.commonschool.bnup.R.string.net_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void initToolbar() {
        toolbar = (Toolbar) rootView.findViewById(com.sydedor.commonschool.bnup.R.id.toolbar);
        toolbar.setTitle("题目详情");
        toolbar.setTitleTextColor(getResources().getColor(com.sydedor.commonschool.bnup.R.color.white));
        ((QuestionCollectActivity) context).setSupportActionBar(toolbar);
        ((QuestionCollectActivity) context).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(com.sydedor.commonschool.bnup.R.drawable.back_icon);
        // The back arrow is handled by CollectBackListener.
        toolbar.setNavigationOnClickListener(new CollectBackListener(this));
    }

    public void feedbackNoVideo() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Reports that the question on the current page has no video, identified by its task
            // and item ids.
            QuestionDetails questionDetails = pagerAdapter.questions.get(questionPager.getCurrentItem());
            if (questionDetails != null) {
                RequestParams ajaxParams = new RequestParams();
                ajaxParams.put("homework_id", questionDetails.getTask_id());
                ajaxParams.put("item_id", questionDetails.getItem_id());
                LogUtil.info(TAG, "commitVideoNot params" + ajaxParams.toString());
                requestPost(context, ApiUrls.udoBaseUrlKey, "Sso/Homework/FeedbackNoVideo", ajaxParams,
                        new FeedbackNoVideoCallback(this));
            }
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(com.sydedor.commonschool.bnup.R.string.net_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void loadCollectGroups(CollectGroupPicker picker) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Bounds guard: with 3 loaded questions, index 2 passes (3 >= 3), while index 3
            // returns with neither a request nor a toast.
            if (pagerAdapter.questions != null && pagerAdapter.questions.size() >= (questionPager.getCurrentItem() + 1)) {
                QuestionDetails questionDetails = pagerAdapter.questions.get(questionPager.getCurrentItem());
                if (questionDetails != null) {
                    RequestParams ajaxParams = new RequestParams();
                    ajaxParams.put("subject_id", subjectId);
                    ajaxParams.put("item_id", questionDetails.getItem_id());
                    // The picker travels with the callback so the fetched groups can be shown in
                    // it.
                    requestPost(context, ApiUrls.udoBaseUrlKey, "Sso/Collection/GetItemCollectionGroup", ajaxParams, new CollectGroupsCallback(this, picker));
                }
            }
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(com.sydedor.commonschool.bnup.R.string.net_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void createCollectGroup(String groupName) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestParams ajaxParams = new RequestParams();
            ajaxParams.put("subject_id", subjectId);
            ajaxParams.put("group_name", groupName);
            // The action "add" creates a named group under the current subject.
            ajaxParams.put("action", "add");
            requestPost(context, ApiUrls.udoBaseUrlKey, "Sso/Collection/CollectionGroupOperation", ajaxParams, new CreateCollectGroupCallback(this));
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(com.sydedor.commonschool.bnup.R.string.net_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //加载menu 文件到 布局
        inflater.inflate(com.sydedor.commonschool.bnup.R.menu.question_details, menu);
        collectItem = menu.findItem(com.sydedor.commonschool.bnup.R.id.action_collect);
        videoItem = menu.findItem(com.sydedor.commonschool.bnup.R.id.action_video);
        deleteItem = menu.findItem(com.sydedor.commonschool.bnup.R.id.action_delete);
        // Collect and video actions are hidden here; only the delete action can appear.
        collectItem.setVisible(false);
        collectItem.setEnabled(true);
        videoItem.setVisible(false);
        //收藏页面 错题本页面显示特殊处理
        if (pageType == 1) {
            // For pageType 1 the delete action is restyled with the unstandard icon and the title
            // 会了.
            deleteItem.setIcon(com.sydedor.commonschool.bnup.R.drawable.err_question_unstandar_icon);
            deleteItem.setTitle("会了");
            deleteItem.setVisible(true);
        } else {
            deleteItem.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case com.sydedor.commonschool.bnup.R.id.action_collect:
                collectHelper.init(context);
                // Replaces the CollectGroupPickedListener set in initPager with this fragment, so
                // picked groups arrive at collectItemToGroups.
                collectHelper.setListener(QuestionCollectSimpleFragment.this);
                loadCollectGroups(collectHelper);
                break;
            case com.sydedor.commonschool.bnup.R.id.action_delete:
                showDeleteDialog();
                break;
        }
        // Handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void collectItemToGroups(String groupIds) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            QuestionDetails questionDetails = pagerAdapter.questions.get(questionPager.getCurrentItem());
            if (questionDetails != null) {
                RequestParams ajaxParams = new RequestParams();
                ajaxParams.put("homework_id", questionDetails.getTask_id());
                // groupIds is forwarded unchanged as a single string; its format is set by the
                // caller.
                ajaxParams.put("group_ids", groupIds);
                ajaxParams.put("item_id", questionDetails.getItem_id());
                ajaxParams.put("subject_id", subjectId);
                requestPost(context, ApiUrls.udoBaseUrlKey, "Sso/Collection/ItemCollectionOperation", ajaxParams,
                        new ItemCollectionCallback(this));
            }
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(com.sydedor.commonschool.bnup.R.string.net_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    public boolean getAppVersion() {
        return versionMatched;
    }

}
