/*
 * Feeds a ViewPager with one page per question plus a final answer-card page. Question data lives
 * in the shared items map, keyed by page position. A page is built from that map when its entry
 * exists; otherwise loadItem fetches it, and ExerciseItemRequestCallback fills both the map and
 * the page's views. Choice questions go into an OptionsView and blank questions into a
 * BlankQuestionHolder whose input ExerciseAnswerWatcher watches. destroyItem tears down the page's
 * web views before removing the page.
 */
package com.sydedor.commonschool.question;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.linklesson.OptionsView;
import com.sydedor.commonschool.model.QuestionItem;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.NetworkUtil;
import com.sydedor.commonschool.util.PreferenceUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;

/**
 * ViewPager 适配器
 */

class ExercisePagerAdapter extends PagerAdapter {
    final DoHomeworkExerciseActivity activity;
    /**
     * Total page count including the answer-card page, so questions occupy positions 0 to count -
     * 2.
     */
    private int count;
    LayoutInflater inflater;
    /**
     * Question data by page position, shared with the request callbacks and answer watchers.
     * setItems may replace it, and the first instantiateItem creates it empty if it is still null.
     */
    HashMap<Integer, QuestionItem> items;
    private AnswerCardView cardView;
    private Context context;
    /**
     * Holders of built question pages by position. instantiateItem replaces an entry when the page
     * is rebuilt, and destroyItem does not remove entries.
     */
    private HashMap<Integer, BlankQuestionHolder> itemHolders = new HashMap<>();
    /**
     * Read from preferences once in the constructor; null when no uid is stored.
     */
    String uid;

    public ExercisePagerAdapter(DoHomeworkExerciseActivity activity, Context context, int count) {
        this.activity = activity;
        this.context = context;
        this.count = count;
        inflater = LayoutInflater.from(this.context);
        this.uid = PreferenceUtil.getString(context, "uid", null);
    }

    /**
     * Returns null for positions never built and for the answer-card page, which gets no holder.
     */
    public BlankQuestionHolder getItemHolder(int position) {
        if (itemHolders.containsKey(position)) {
            return itemHolders.get(position);
        }
        return null;
    }

    public AnswerCardView getCardView() {
        return cardView;
    }

    public HashMap<Integer, QuestionItem> getItems() {
        return items;
    }

    public void setItems(HashMap<Integer, QuestionItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of keeping
     * existing views.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The object is the root view returned by instantiateItem. Each web view found by id is
     * stopped, detached and destroyed before the root leaves the container; an id that is not
     * found skips its block.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtil.debug(DoHomeworkExerciseActivity.TAG, "destroyItem====================" + position);
        ViewGroup root = (ViewGroup) object;
        WebView webView = (WebView) root.findViewById(R.id.question_header_wv);
        if (webView != null) {
            webView.stopLoading();
            ViewGroup parent = (ViewGroup) webView.getParent();
            // The web view is taken out of its parent before destroy, so it is no longer attached
            // when destroyed.
            parent.removeView(webView);
            webView.destroy();
        }

        WebView webViewA = (WebView) root.findViewById(R.id.question_options_wva);
        if (webViewA != null) {
            webViewA.stopLoading();
            ViewGroup parent = (ViewGroup) webViewA.getParent();
            parent.removeView(webViewA);
            webViewA.destroy();
        }

        WebView webViewB = (WebView) root.findViewById(R.id.question_options_wvb);
        if (webViewB != null) {
            webViewB.stopLoading();
            ViewGroup parent = (ViewGroup) webViewB.getParent();
            parent.removeView(webViewB);
            webViewB.destroy();
        }

        WebView webViewC = (WebView) root.findViewById(R.id.question_options_wvc);
        if (webViewC != null) {
            webViewC.stopLoading();
            ViewGroup parent = (ViewGroup) webViewC.getParent();
            parent.removeView(webViewC);
            webViewC.destroy();
        }

        WebView webViewD = (WebView) root.findViewById(R.id.question_options_wvd);
        if (webViewD != null) {
            webViewD.stopLoading();
            ViewGroup parent = (ViewGroup) webViewD.getParent();
            parent.removeView(webViewD);
            webViewD.destroy();
        }

        WebView webViewE = (WebView) root.findViewById(R.id.question_options_wve);
        if (webViewE != null) {
            webViewE.stopLoading();
            ViewGroup parent = (ViewGroup) webViewE.getParent();
            parent.removeView(webViewE);
            webViewE.destroy();
        }
        container.removeView(root);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (items == null)
            items = new HashMap<>();
        View view;
        // Every position except the last is a question page; the last is the answer card built
        // from activity.answerCards.
        if (position != getCount() - 1) {
            view = inflater.inflate(R.layout.exercise_page_item, null);
            final LinearLayout container_content = (LinearLayout) view
                    .findViewById(R.id.item_contenter);
            final ImageView no_data = (ImageView) view.findViewById(R.id.no_data);
            final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);

            // A new OptionsView and holder are made on each build of a page. The options view
            // starts hidden and is added below the holder at the end.
            final OptionsView options = new OptionsView(context);
            options.setmNotClic(false);
            options.setmSelectedListener(activity);
            options.setVisibility(View.GONE);
            final BlankQuestionHolder holder = new BlankQuestionHolder(context, false);
            container_content.addView(holder.rootView);
            holder.setListener(activity);
            holder.hideAnswerInput();
            itemHolders.put(position, holder);

            // A stored entry is rendered directly without a request. This includes one loaded
            // earlier in the session. The view setup mirrors
            // ExerciseItemRequestCallback.onDataSuccess.
            if (items.containsKey(position) && items.get(position) != null) {
                if (items.get(position) != null) {
                    LogUtil.debug(DoHomeworkExerciseActivity.TAG, "本地获取的数据");
                    String type = items.get(position).getType();
                    if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {
                        holder.hideAnswerInput();
                        if ("2".equals(type)) {
                            options.setmIsSingle(false);
                        } else {
                            options.setmIsSingle(true);
                        }
                        options.setVisibility(View.VISIBLE);
                        options.loadSubject(items.get(position).getSubject_url());
                        options.setOptionList(items.get(position).getOption_list());
                    } else {
                        holder.showAnswerInput();
                        holder.answerEdit.setText(items.get(Integer.valueOf(position))
                                .getUser_option_id());
                        // Bound after setText, so restoring the saved answer does not fire the
                        // watcher.
                        bindAnswerWatcher(position, holder.answerEdit);
                        holder.loadSubject(items.get(Integer.valueOf(position)).getSubject_url());
                        holder.setImageList(items.get(Integer.valueOf(position))
                                .getImage_list());
                    }
                }
            } else {
                // An absent or null entry triggers a request, and the callback fills this page's
                // views later.
                loadItem(position, options, no_data, progress, holder);
            }
            // The no-data image acts as a retry button for this position.
            no_data.setOnClickListener(new ExerciseItemClickListener(
                    this, position, options, no_data, progress,
                    holder));
            container_content.addView(options);
        } else {
            // A new card view replaces the previous one each time this page is built, and
            // getCardView returns the latest one. refresh runs right after its view is taken.
            cardView = new AnswerCardView(context, activity.answerCards, false, true);
            cardView.setCallback(new ExercisePagerSubmitListener(this));
            view = cardView.getView();
            cardView.refresh();
        }

        // The same view is returned as the page key, which isViewFromObject compares by identity.
        container.addView(view);
        return view;
    }

    /**
     * 填空题答案绑定输入监听器
     *
     * @param i           题目位置
     * @param editText 输入框
     */
    public void bindAnswerWatcher(final int i, MaterialEditText editText) {
        // Adds a watcher without removing any earlier one. The watcher writes the answer for
        // position i into items and the cache.
        editText.addTextChangedListener(new ExerciseAnswerWatcher(this, editText, i));
    }

    /**
     * 加载题目数据
     *
     * @param position    题目位置
     * @param options  题面容器
     * @param no_data  提示
     * @param progress 加载进度
     * @param holder   填空部件
     */
    public void loadItem(final int position, final OptionsView options,
                         final ImageView no_data, final ProgressBar progress,
                         final BlankQuestionHolder holder) {
        // With no connection nothing is sent, and the progress and no-data views are not changed.
        if (NetworkUtil.isConnected(context)) {
            RequestParams params = new RequestParams();
            params.put("answer_id", activity.answerCardId);
            // The page position is sent unchanged as the order, along with the activity's answer
            // card, task and subject ids.
            params.put("order", position);
            params.put("task_id", activity.taskId);
            params.put("subject_id", activity.subjectId);
            // The progress bar shows and the retry image hides until the callback hides the
            // progress bar again.
            progress.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
            activity.sendRequest(context, ApiUrls.udoBaseUrlKey,
                    "Sso/Homework/GetHomeworkItemByOrder", params,
                    new ExerciseItemRequestCallback(this, no_data, progress, position, holder, options));
        } else {
            Toast.makeText(context, activity.getString(R.string.net_error),
                    Toast.LENGTH_LONG).show();
        }
    }

}
