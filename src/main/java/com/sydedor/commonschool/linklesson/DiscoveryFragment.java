/*
 * Runs the discovery tab, requesting banners, recommendations and hot news by POST from
 * ApiUrls.universalEntrance with callback classes that are handed this fragment. Clicks come back
 * through the adapter's item and pager listeners. They open a lesson list, a course screen, a
 * purchase dialog or a web page, and most are reported to the server. selectedIndex remembers
 * which of the three hot recommendations was opened, so onActivityResult can mark it subscribed or
 * bought. Every request first checks the network and shows a toast instead when offline.
 */
package com.sydedor.commonschool.linklesson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.fragments.CustomSwipeRefreshLayout;
import com.sydedor.commonschool.model.BannerList;
import com.sydedor.commonschool.model.HotNewsModel;
import com.sydedor.commonschool.model.RecommendModel;
import com.sydedor.commonschool.task.MyTaskActivity;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.NetworkUtil;
import com.sydedor.commonschool.util.ObjectUtil;
import com.sydedor.commonschool.util.PreferenceUtil;

import java.util.List;

public class DiscoveryFragment extends RefreshableTabFragment implements DiscoveryItemListener, DiscoveryPagerListener
{
    /**
     * Set from the host activity in onAttach. Every request and intent uses it, so they need the
     * fragment attached first.
     */
    Context context;
    CustomSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    DiscoveryAdapter discoveryAdapter;
    private String channelId;
    private String channelName;
	/**
	 * Index into the adapter's recommendation list of the last hot item opened. It stays -1 until
	 * one is, and while it is -1 both mark methods do nothing.
	 */
	private int selectedIndex = -1;
	/**
	 * onAttach casts the host to this type, so the fragment must be placed in an
	 * AppCompatActivity.
	 */
	private AppCompatActivity activity;
	
	/** Placeholder text shown when there is no data.*/
	TextView noDataView;
	
    HotNewsModel hotNews;
    
    /**
     * Takes no arguments; all content comes from the requests started once the view is created.
     */
    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Reloads the hot news, as a pull does.
     */
    public void refresh() {
        loadHotNews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        this.activity = (AppCompatActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        setHasOptionsMenu(true);
        initViews(view);
        // Together with initViews, which requests banners and the first recommendations, creating
        // the view starts three requests.
        loadHotNews();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the channel back from the preferences written in onActivityResult, defaulting to
        // "全部" and "-1". Nothing is put into outState.
        channelName = PreferenceUtil.getString(context, "mychannelname", "全部");
        channelId = PreferenceUtil.getString(context, "mychannelid", "-1");
    }
    
    private void initViews(View view) {
    	refreshLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.swiper);
    	noDataView = (TextView) view.findViewById(R.id.descovery_nodata);

        // The spinner starts off. A pull calls loadHotNews through DiscoveryRefreshListener.
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnRefreshListener(new DiscoveryRefreshListener(this));

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        recyclerView = (RecyclerView) view.findViewById(R.id.discovery_recyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Created with no data (null second argument). The click handlers later read the
        // recommendation, hot news and banner lists back from it.
        discoveryAdapter = new DiscoveryAdapter(context, null);
        // This fragment receives both item clicks and banner pager clicks.
        discoveryAdapter.setItemListener(this);
        discoveryAdapter.setPagerListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(discoveryAdapter);

        loadBanners();
        // Action "1" is the first request made here; the change_channer button sends "2" instead.
        loadRecommendations("1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is a lesson list started here: it returns resultCode 1 with its
        // subscription "status", which the opened item takes.
        if(requestCode == 1 && resultCode == 1 && data != null) {
            markCurrentSubscribed(data.getBooleanExtra("status", false) ? 1 : 0);
        }
        // RESULT_OK is -1, so this switch never sees the resultCode 1 handled above.
        if(resultCode == Activity.RESULT_OK)
        {
            switch(requestCode)
            {
                case 0:
                    // Request code 0 returns the chosen channel, which is kept in fields and in
                    // the preferences that onSaveInstanceState reads back. data must be non-null
                    // here.
                    channelName = data.getStringExtra("channel_name");
                    channelId = data.getStringExtra("channel_id");
                    PreferenceUtil.putString(context, "mychannelname", channelName);
                    PreferenceUtil.putString(context, "mychannelid", channelId);
                    break;
                case 2:
                    // A paid purchase (BuyCourseCallback): the item now opens its course.
                    markCurrentBought();
                    break;
                default:
                    break;
            }
        }
    }
    
    void loadHotNews() {
        if(NetworkUtil.isNetworkAvailable(context)) {
        	HotNewsCallback callback = new HotNewsCallback(this);
            RequestParams params = new RequestParams();
            params.put("actionId", "1");
            params.put("previousId", "0");
            params.add("pageSize", "0");
            LogUtil.info("DiscoveryFragment", ApiUrls.universalEntrance + "school/getNews");
            requestPost(context, ApiUrls.universalEntrance, "school/getNews", params, callback);
        } else {
        	// When offline, the toast and stopping the spinner happen only while the fragment is
        	// attached, since getString needs an activity.
        	if(getActivity() != null) {
	        	Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG).show();
                refreshLayout.setRefreshing(false);
        	}
        }
    }

    /**
     * Mark Subscribed status of current displayed recommendation.
     */
	public void markCurrentSubscribed(int status) {
		if(-1 == selectedIndex) return;
		// Changes only the in-memory item in the adapter's list. selectedIndex must still be a
		// valid index into that list.
		discoveryAdapter.getRecommendList().get(selectedIndex).setIsSubscribed(status);
	}

	public void markCurrentBought() {
		if(-1 == selectedIndex) return;
		// Sets isBought to 1. After that, openRecommendation opens the course directly instead of
		// asking to buy.
		discoveryAdapter.getRecommendList().get(selectedIndex).setIsBought(1);
	}
    
    @Override
    public void onViewClick(View view) {
        Intent intent = new Intent();
        switch(view.getId())
        {
            case R.id.my_task_click:
                // The task and micro buttons both open MyTaskActivity.
                intent.setClass(context, MyTaskActivity.class);
                startActivity(intent);
                break;
                
            case R.id.my_micro_click:
                intent.setClass(context, MyTaskActivity.class);
                startActivity(intent);
                break;
                
            case R.id.change_channer:
                // Requests another set of recommendations with action "2".
                loadRecommendations("2");
                break;
                
            case R.id.hot_channer1:
            	// Each of the three hot buttons records its index before opening, so a later
            	// result marks that item. The list must hold at least index + 1 entries.
            	selectedIndex = 0;
                openRecommendation(discoveryAdapter.getRecommendList().get(0));
                break;
                
            case R.id.hot_channer2:
            	selectedIndex = 1;
            	openRecommendation(discoveryAdapter.getRecommendList().get(1));
                break;
                
            case R.id.hot_channer3:
            	selectedIndex = 2;
                openRecommendation(discoveryAdapter.getRecommendList().get(2));
                break;
                
            default:
                break;
        }
    }
    
    private void openRecommendation(RecommendModel.Recommend recommend) {
    	// The open is reported first. When offline this only shows a toast, and the screen still
    	// opens.
    	Intent intent = new Intent();
	    // 记录打开推荐统计
	    enterRecommendation(recommend.getRecId());
	    
	    // Set current Linklesson base URL.
    	ApiUrls.setLinkLessonKey(recommend.getApiUdoUrl());
    	// Saved in preferences as well as in ApiUrls, under the key LINK_LESSON_BASEURL_SP.
    	PreferenceUtil.putString(context, "LINK_LESSON_BASEURL_SP", recommend.getApiUdoUrl());
    	LogUtil.debug("DiscoveryFragment", "LinklessonBasaUrl=" + recommend.getApiUdoUrl());
        // 类型为1, 推荐为网校推荐
        if("1".equals(recommend.getResourceType())) {
            // Resource type "1" opens the lesson list by action, with request code 1 so its
            // subscription result comes back to onActivityResult. A resource type other than "1"
            // or "2" opens nothing, though the open was already reported and the base URL set.
            intent.setAction("com.sydedor.commonschool.linklesson.LessonListActivity");
            intent.putExtra("PARAM_LESSON_TITLE_MAJOR", recommend.getCustomer_title());
            intent.putExtra("PARAM_LESSON_TITLE_MINOR", recommend.getCustomer_name());
            intent.putExtra("PARAM_LESSON_LOGO", recommend.getLogo());
            
            // An empty id leaves out PARAM_LESSON_ID rather than failing in Integer.valueOf.
            if(!"".equals(recommend.getId())) {
                intent.putExtra("PARAM_LESSON_ID", Integer.valueOf(recommend.getId()));
            }
            intent.putExtra("PARAM_LESSON_SUBSCRIPTION", recommend.getIsSubscribed());
            startActivityForResult(intent, 1);
        } else if("2".equals(recommend.getResourceType())) {    	// 类型为2, 推荐为课程推荐
        	// Price type 3 or already bought: open the course directly.
        	if(3 == recommend.getPriceType() || 1 == recommend.getIsBought()) {
        		// The bought flag is checked together with price type 3. E.g. priceType 2 with
        		// isBought 1 opens the course here, not the purchase dialog.
        		if (!"".equals(recommend.getId())) {
                    intent.putExtra("PARAM_CHANNEL_ID", Integer.valueOf(recommend.getId()));
                }
                if (!"".equals(recommend.getCourseId())) {
                    intent.putExtra("PARAM_COURSE_ID", Integer.valueOf(recommend.getCourseId()));
                }
                // These extras give LessonTabActivity the course name, bought flag, price, price
                // type and remote id.
                intent.putExtra("PARAM_COURSE_NAME", recommend.getCourseName());
                intent.putExtra("PARAM_IS_BOUGHT", 1 == recommend.getIsBought());
                intent.putExtra("PARAM_PRICE_SCORE", recommend.getPrice());
                intent.putExtra("PARAM_PRICE_TYPE", recommend.getPriceType());
                intent.putExtra("PARAM_COURSE_REMOTE_ID", recommend.getRemoteId());
                intent.setClass(context, LessonTabActivity.class);
                startActivity(intent);
        	} else if(2 == recommend.getPriceType()) {
        		// Prompt user to confirm before actually buying the course.
        		new MaterialDialog.Builder(context)
                  .title("是否购买该课程？")
                  .positiveText("现在就买")
                  .negativeText("以后再说")
                  .callback(new BuyDialogCallback(this, recommend))
                  .show();
        	} else {
                // Any other price type opens the same screen with the same extras, but checks ids
                // with ObjectUtil.isEmpty instead of comparing with "".
                if (!ObjectUtil.isEmpty(recommend.getId())) {
                    intent.putExtra("PARAM_CHANNEL_ID", Integer.valueOf(recommend.getId()));
                }
                if (!ObjectUtil.isEmpty(recommend.getCourseId())) {
                    intent.putExtra("PARAM_COURSE_ID", Integer.valueOf(recommend.getCourseId()));
                }
                intent.putExtra("PARAM_COURSE_NAME", recommend.getCourseName());
                intent.putExtra("PARAM_IS_BOUGHT", 1 == recommend.getIsBought());
                intent.putExtra("PARAM_PRICE_SCORE", recommend.getPrice());
                intent.putExtra("PARAM_PRICE_TYPE", recommend.getPriceType());
                intent.putExtra("PARAM_COURSE_REMOTE_ID", recommend.getRemoteId());
                intent.setClass(context, LessonTabActivity.class);
                startActivity(intent);
        	}
        }
    }
    
    @Override
    public void onItemClick(View view, int index) {
        List<HotNewsModel.HotNews> news = discoveryAdapter.getHotNewsList();
        if (R.id.hot_list == view.getId())
        {
            // The hot_list view opens the full news list and ignores index.
            startActivity(new Intent(context, HotNewsListActivity.class));
        } else if (R.id.hot_item == view.getId())
        {
            // index is a position in the adapter's hot news list. The open is reported before the
            // web page starts.
            HotNewsModel.HotNews hotNews = news.get(index);
            enterNews(hotNews.getId());
            Intent hotNewWebview = new Intent(context, WebviewActivity.class);
            hotNewWebview.putExtra("ACTIVITY_TITLE", getString(R.string.udo_hot));
            hotNewWebview.putExtra("ACTIVITY_URL", hotNews.getUrl());
            hotNewWebview.putExtra("NEWS_ID", hotNews.getId());
            startActivity(hotNewWebview);
        }
    }

    @Override
    public void onPagerItemClick(View view, int index) {
        LogUtil.info("DiscoveryFragment", "onPagerItemClick" + index);
        // The banner is looked up by pager index. Every click, of either type, is reported with
        // reportBannerView after its screen starts.
        BannerList banner = discoveryAdapter.getBannerList().get(index);

        //打开网校推荐
        if ("2".equals(banner.getBannerType())) {
            // Set current Linklesson base URL.
        	ApiUrls.setLinkLessonKey(banner.getApiUdoUrl());
        	// Banner type "2" opens the lesson list like a type "1" recommendation, with the
        	// school field as lesson id and request code 1.
        	PreferenceUtil.putString(context, "LINK_LESSON_BASEURL_SP", banner.getApiUdoUrl());
            Intent intent = new Intent();
            intent.setAction("com.sydedor.commonschool.linklesson.LessonListActivity");
            intent.putExtra("PARAM_LESSON_TITLE_MAJOR", banner.getCustomerTitle());
            intent.putExtra("PARAM_LESSON_TITLE_MINOR", banner.getCustomerName());
            intent.putExtra("PARAM_LESSON_LOGO", banner.getLogo());
            if (!"".equals(banner.getSchool())) {
                intent.putExtra("PARAM_LESSON_ID", Integer.valueOf(banner.getSchool()));
            }

            intent.putExtra("PARAM_LESSON_SUBSCRIPTION", banner.getIsSubscribed());
            startActivityForResult(intent, 1);
        } else {
            // Any other banner type opens its URL in WebviewActivity, titled with the customer
            // name.
            Intent intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("ACTIVITY_URL", banner.getBannerUrl());
            intent.putExtra("ACTIVITY_TITLE", banner.getCustomerName());
            intent.putExtra("BANNER_ID", banner.getId());
            startActivity(intent);
        }
        reportBannerView(banner.getId());
    }

	public  void loadBanners() {
    	if(NetworkUtil.isNetworkAvailable(context)) {
            // Sent with no parameters; BannerCallback is given this fragment to handle the reply.
            requestPost(this.context, ApiUrls.universalEntrance, "/school/getBanner", null, new BannerCallback(this));
        } else {
        	if(getActivity() != null) {
	        	Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG).show();
        	}
        }
    }

    /**
     * Read recommendation from Server.
     */
	public void loadRecommendations(final String action) {
    	if(NetworkUtil.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            params.put("actionId", action);
            // The action is also given to RecommendationCallback along with this fragment.
            requestPost(context, ApiUrls.universalEntrance, "school/getRecommendation", params,
            		new RecommendationCallback(this, action));
        } else {
        	if(getActivity() != null) {
	        	Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG).show();
        	}
        }
    }

	/**
	 * Report that a recommendation was opened.
	 */
	public void enterRecommendation(String id) {
		if(NetworkUtil.isNetworkAvailable(this.context)) {
            RequestParams params = new RequestParams();
            params.put("recId", id);
            // Sends the recId from openRecommendation. A failed or skipped report never blocks the
            // screen that caller opens.
            requestPost(this.context, ApiUrls.universalEntrance, "school/enterRecommendation", params, new EnterRecommendationCallback(this));
        } else {
        	if(getActivity() != null) {
	        	Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG).show();
        	}
        }
	}

	/**
     * Enter news detail.
     */
    public void enterNews(String newsId) {
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            RequestParams params_hot = new RequestParams();
            params_hot.put("newsId", newsId);
            // Called from onItemClick before the news page opens.
            requestPost(this.context, ApiUrls.universalEntrance, "school/enterNews", params_hot, new EnterNewsCallback(this));
        } else {
        	if(getActivity() != null) {
	        	Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG).show();
        	}
        }
    }

	public void reportBannerView(String bannerId) {
		if(NetworkUtil.isNetworkAvailable(this.context)) {
            RequestParams params = new RequestParams();
            params.put("bannerId", bannerId);
            // Called from onPagerItemClick after the banner's screen has started.
            requestPost(this.context, ApiUrls.universalEntrance, "/school/bannerStatistics", params, new BannerStatisticsCallback(this));
        } else {
        	if(getActivity() != null) {
	        	Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG).show();
        	}
        }
	}
}
