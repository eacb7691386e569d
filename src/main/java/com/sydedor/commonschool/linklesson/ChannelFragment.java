/*
 * Loads the channel list from the server for one channel type and shows it in a pull-to-refresh
 * RecyclerView. It also carries out the row actions that the adapter forwards to it. onAttach
 * stores the context and onCreateView finds the views. onViewCreated then reads the channel type
 * from the activity's intent, builds the ChannelAdapter with this fragment as all four listeners,
 * and starts the first load. Each request goes through requestPost with a response handler that
 * holds this fragment. When the answer arrives, that handler updates the package-private fields
 * directly. The list reloads after an unsubscribe succeeds and after returning from a lesson list
 * with request code 1.
 */
package com.sydedor.commonschool.linklesson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.activities.CommonSchoolActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.db.DatabaseUtil;
import com.sydedor.commonschool.fragments.CustomSwipeRefreshLayout;
import com.sydedor.commonschool.model.DiscoveryItem;
import com.sydedor.commonschool.model.DiscoveryItemManager;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.NetworkUtil;
import com.sydedor.commonschool.util.ObjectUtil;
import com.sydedor.commonschool.util.PreferenceUtil;

public class ChannelFragment extends RefreshableListFragment implements MySubscriptionListener, UnsubscribeListener, ChannelItemClickListener, SubscribeListener {
    public ChannelAdapter adapter;
    /**
     * Exposed through getRefreshLayout; the response handlers also stop its spinner directly.
     */
    CustomSwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Set by ChannelResponseHandler from the last successful response and null until then;
     * getChannelData returns it.
     */
    DiscoveryItemManager itemManager;
    /**
     * Set in onAttach from the hosting activity and used for requests, dialogs, toasts and
     * starting activities.
     */
    Context context;
    TextView emptyView;
    RelativeLayout subscriptionLayout;
    /**
     * Defaults to "1". onViewCreated replaces it with the intent's EXTRA_CHANNEL_TYPE when that
     * extra is non-empty; the value is sent as the type parameter and copied into the adapter.
     */
    String channelType = "1";

    public Context getAttachedContext() {
        return context;
    }

    public DiscoveryItemManager getChannelData() {
        return itemManager;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Back from a lesson list started in type mode (request code 1): the subscriptions may have
     * changed there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            loadChannels();
        }
    }

    /**
     * Results arrive in ChannelResponseHandler. Without network this shows a toast and stops the
     * spinner. With no current account nothing is sent and the spinner stops.
     */
    public void loadChannels() {
        if (NetworkUtil.isNetworkAvailable(context)) {

            ChannelResponseHandler handler = new ChannelResponseHandler(this);
            RequestParams params = new RequestParams();
            if (DatabaseUtil.getCurrentAccount() != null) {
                params.put("type", channelType);
                LogUtil.info("FragmentChannel", ApiUrls.universalEntrance + "school/getSchool");
                requestPost(context, ApiUrls.universalEntrance,
                        "school/getSchool", params, handler);
            } else {
                refreshLayout.setRefreshing(false);
            }
        } else {
            // getString needs an attached fragment, so without an activity both the toast and the
            // spinner reset are skipped.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG)
                        .show();

                refreshLayout.setRefreshing(false);
            }
        }
    }


    public static ChannelFragment newInstance() {
        return new ChannelFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_channel_layout, container, false);
        // Found here so that onViewCreated can attach the refresh listener and colors to it.
        refreshLayout = (CustomSwipeRefreshLayout) layout.findViewById(R.id.swiper);
        recyclerView = (RecyclerView) layout.findViewById(R.id.channel_recyclerview);
        emptyView = (TextView) layout.findViewById(R.id.channel_nodata);
        subscriptionLayout = (RelativeLayout) layout.findViewById(R.id.rll_subscription);
        // Same target as openMySubscription: opens CommonSchoolActivity on its MySubscription
        // page.
        subscriptionLayout.setOnClickListener(new MySubscriptionClickListener(this));
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout.setOnRefreshListener(new ChannelRefreshListener(this));

        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        Intent intent = getActivity().getIntent();
        if (!ObjectUtil.isEmpty(intent.getStringExtra(MySubscriptionChannelActivity.EXTRA_CHANNEL_TYPE))) {
            channelType = intent.getStringExtra(MySubscriptionChannelActivity.EXTRA_CHANNEL_TYPE);
        }
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built after the channel type is read, because it keeps its own copy of
        // the type for binding.
        adapter = new ChannelAdapter(context, channelType);
        recyclerView.setAdapter(adapter);
        adapter.setSubscribeListener(this);
        adapter.setItemClickListener(this);
        adapter.setUnsubscribeListener(this);
        adapter.setNavigationListener(this);

        // First load; later loads come from pull-to-refresh, onActivityResult and a successful
        // unsubscribe.
        loadChannels();

    }


    @Override
    public void onItemClick(View itemView, int position) {
        // The position is the one captured when the row was bound.
        DiscoveryItem bean = adapter.getItems().get(position);
        // Every click is reported first, locked or not, and the report's answer is only logged.
        reportStatistics(bean.getId() + "", bean.getIsAuthorized());
        if (!TextUtils.isEmpty(bean.getIsAuthorized()) && "0".equals(bean.getIsAuthorized())) {
            //如果为未授权，则点击无响应谈Dialog
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .titleColor(getResources().getColor(R.color.toolbar_backgroud))
                    .content("sorry~本频道目前还未向校外学生开放,敬请期待~^_^")
                    .negativeColor(getResources().getColor(R.color.divier_question))
                    .negativeText("确认");
            builder.show();

        } else {
            // The channel's base URL is stored in ApiUrls and in preferences under
            // LINK_LESSON_BASEURL_SP before the lesson list starts.
            ApiUrls.setLinkLessonKey(bean.getApiUdoUrl());
            PreferenceUtil.putString(context, "LINK_LESSON_BASEURL_SP", bean.getApiUdoUrl());
            LogUtil.debug("FragmentChannel", "LinklessonBasaUrl=" + bean.getApiUdoUrl());
            Intent i = new Intent();
            // Started by an action string, so the target activity must declare a matching intent
            // filter.
            i.setAction("com.sydedor.commonschool.linklesson.LessonListActivity");
            i.putExtra("PARAM_LESSON_TITLE_MAJOR", bean.getName());
            i.putExtra("PARAM_LESSON_TITLE_MINOR", bean.getCustomerName());
            i.putExtra("PARAM_LESSON_ID", bean.getId());
            i.putExtra("PARAM_LESSON_LOGO", bean.getLogo());
            i.putExtra("PARAM_LESSON_SUBSCRIPTION", bean.getIsSubscribed());
            Intent intent1 = getActivity().getIntent();
            // With a channel-type extra, this fragment starts the lesson list and gets the result
            // itself. Otherwise the parent fragment starts it, which requires this fragment to be
            // nested.
            if (!ObjectUtil.isEmpty(intent1.getStringExtra(MySubscriptionChannelActivity.EXTRA_CHANNEL_TYPE))) {
                startActivityForResult(i, 1);
            } else {
                getParentFragment().startActivityForResult(i, 1);
            }
        }

    }

    /**
     * Sends the clicked channel's id and its isAuthorized value, and StatisticsResponseHandler
     * only logs the outcome. Without network it shows the error toast and sends nothing.
     */
    public void reportStatistics(String id, String isAuthorized) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            params.put("schoolId", id);
            params.put("isAuthorized", isAuthorized);
            requestPost(context, ApiUrls.universalEntrance,
                    "/school/schoolStatistics", params, new StatisticsResponseHandler(this));
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }


    @Override
    public void subscribe(View anchor, int position, String id, int type, TextView statusView, Button actionButton) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Looked up now so that SubscribeResponseHandler updates the same DiscoveryItem object
            // the adapter list holds.
            DiscoveryItem item = adapter.getItems().get(position);
            RequestParams params = new RequestParams();
            params.put("schoolId", id);
            params.put("actionId", type);
            requestPost(context, ApiUrls.universalEntrance,
                    "/school/subscribe", params, new SubscribeResponseHandler(this, statusView, actionButton, item));
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }


    @Override
    public void unsubscribe(View anchor, int position, String id, int type, TextView statusView, Button actionButton) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            params.put("schoolId", id);
            params.put("actionId", "2");

            requestPost(context, ApiUrls.universalEntrance,
                    "/school/subscribe", params, new UnsubscribeResponseHandler(this));
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    @Override
    public void openMySubscription(View anchor, RelativeLayout relativeLayout) {
        Intent intent = new Intent(getActivity(), CommonSchoolActivity.class);
        intent.putExtra(CommonSchoolActivity.PAGE_GROM, "MySubscription");
        context.startActivity(intent);
    }


}
