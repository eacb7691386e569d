/*
 * Lists paged trade or credit history. PAGE_FROM selects the endpoint: "score" reads
 * /account/creditLog and anything else reads /account/tradeInfo. onCreate requests the first page
 * with previousId "0". The scroll listener, the refresh listener and TradeInfoCallback are each
 * given this activity, so they can reach the items list, adapter, refresh layout, empty view and
 * loading flag.
 */
package com.sydedor.commonschool.personalsetting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.fragments.CustomSwipeRefreshLayout;
import com.sydedor.commonschool.model.TradeInfo;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.NetworkUtil;
import com.sydedor.commonschool.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class TradeInfoListActivity extends BaseActivity {

	public static final String TAG = TradeInfoListActivity.class
			.getSimpleName();
	private Toolbar toolbar;

	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	CustomSwipeRefreshLayout refreshLayout;
	TextView emptyView;
	private String pageFrom;
	TradeInfoAdapter adapter;
	/**
	 * Package-level so that the listener and callback classes given this activity can read and
	 * change them.
	 */
	List<TradeInfo> items=new ArrayList<TradeInfo>();
	boolean loading=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_info_list);
		readExtras();
		initViews();
		// A previousId of "0" requests the first page; the empty action string is passed through
		// to the callback.
		this.loadTradeInfo("0", "");
		
	}

	public void readExtras(){
		pageFrom = getIntent().getStringExtra("PAGE_FROM");
	}
	
	public void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		recyclerView=(RecyclerView) findViewById(R.id.trade_info_list);
		refreshLayout=(CustomSwipeRefreshLayout) findViewById(R.id.swipeRefreshlayout);
		emptyView = (TextView) findViewById(R.id.nodata_view);

		if(!"score".equals(pageFrom)){
		    toolbar.setTitle("");
        }else {
            toolbar.setTitle("");
        }
		toolbar.setTitleTextColor(Color.WHITE);


		this.setSupportActionBar(toolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		//初始化LayoutManager
		layoutManager=new LinearLayoutManager(this);

		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		//创建数据适配器
		adapter=new TradeInfoAdapter(this);
		recyclerView.setAdapter(adapter);
		//设置滚动监听
		recyclerView.addOnScrollListener(new TradeScrollListener(this, layoutManager));
		//初始化刷新
		refreshLayout.setRefreshing(false);
		refreshLayout.setOnRefreshListener(new TradeRefreshListener(this));
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,android.R.color.holo_red_light);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    /**
     * previousId is the cursor for the page after it, sent with a fixed pageSize of 15;
     * previousAction goes only to TradeInfoCallback.
     */
    public void loadTradeInfo(String previousId,final String previousAction) {
        if (!(NetworkUtil.isConnected(this))) {
            Toast.makeText(this, getString(R.string.net_error),
                    Toast.LENGTH_LONG).show();
            // Stops the refresh indicator, so a pull-to-refresh without a connection does not keep
            // spinning.
            refreshLayout.setRefreshing(false);
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("previousId", previousId);
        requestParams.add("pageSize", "15");
        String apiUrl;
        if (!"score".equals(pageFrom)) {
            apiUrl = "/account/tradeInfo";

        } else {
            apiUrl = "/account/creditLog";

        }
        // Logs the full request URL, base plus the chosen path.
        LogUtil.log(TAG, ApiUrls.universalEntrance + apiUrl);
        sendRequest(this, ApiUrls.universalEntrance, apiUrl,
                requestParams, new TradeInfoCallback(this,previousAction));
    }

}
