/*
 * Lists every hot news title from school/getNews in a plain ListView and opens a tapped item in
 * WebviewActivity with its title, URL and id. The request is sent once, from onCreate. Each
 * success appends to two lists that share indexes: the models in news and the titles in the
 * adapter. The click handler depends on that shared indexing.
 */
package com.sydedor.commonschool.linklesson;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.model.HotNewsModel;
import com.sydedor.commonschool.net.JsonResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * All hot news (school/getNews) by title; a tap opens the news page.
 */
public class HotNewsListActivity extends BaseActivity {
    /**
     * Holds the models in the same order as the titles in the adapter, so one list position
     * indexes both.
     */
    private final List<HotNewsModel.HotNews> news = new ArrayList<HotNewsModel.HotNews>();
    private ArrayAdapter<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_news_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.udo_hot);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        ListView list = (ListView) findViewById(R.id.hot_news_list);
        // Starts empty; rows appear as the response adds titles.
        titles = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(titles);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HotNewsListActivity.this, WebviewActivity.class);
                // The web page gets the same title string as this screen's toolbar.
                intent.putExtra("ACTIVITY_TITLE", getString(R.string.udo_hot));
                // Correct only while news and titles stay in step; both are filled together, item
                // by item, in onDataSuccess.
                intent.putExtra("ACTIVITY_URL", news.get(position).getUrl());
                intent.putExtra("NEWS_ID", news.get(position).getId());
                startActivity(intent);
            }
        });
        // Sent once per screen with these values as they stand; no further page is ever requested
        // here.
        RequestParams params = new RequestParams();
        params.put("actionId", "1");
        params.put("previousId", "0");
        params.put("pageSize", "0");
        sendRequest(this, ApiUrls.universalEntrance, "school/getNews", params, new JsonResponseHandler() {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, String rawResponse, String msg) {
                List<HotNewsModel.HotNews> data = fromJson(rawResponse, HotNewsModel.class).getData();
                for (HotNewsModel.HotNews item : data) {
                    // Items are appended, never replaced. ArrayAdapter.add notifies the ListView,
                    // so each title shows at once.
                    news.add(item);
                    titles.add(item.getTitle());
                }
            }

            @Override
            public void onError(int statusCode, Header[] headers, String msg) {
                // A server error shows its own message, and a network failure below shows the
                // generic net_error text; neither changes the list.
                Toast.makeText(HotNewsListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDataFailure(int statusCode, Header[] headers, String rawResponse, Throwable throwable) {
                Toast.makeText(HotNewsListActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
