/*
 * Hosts the channel search screen, made of a search bar, a result list, a progress bar and a
 * failure text; each show method makes exactly one of the last three visible. SearchQueryListener
 * handles typing and reports loading, empty and result states through SearchStateCallback back
 * into this activity and its adapter. ChannelActionHandler handles row actions. When the lesson
 * list opened from a row returns with request code 1000, the current keyword is searched again so
 * the rows show fresh data. Leaving through the home button or the back key sets RESULT_OK for the
 * caller.
 */
package com.sydedor.commonschool.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.util.NetworkUtil;

/**
 * The channel search activity.
 */
public class SearchActivity extends BaseActivity {
    /**
     * Adapter of the search results.
     */
    SearchResultAdapter adapter;
    /**
     * The query text listener.
     */
    private SearchQueryListener queryListener;
    /**
     * The search UI.
     */
    private SearchView searchView;
    /**
     * The empty UI.
     */
    private TextView failView;
    /**
     * The progress bar UI.
     */
    private ProgressBar progressBar;
    /**
     * The search result UI.
     */
    private RecyclerView resultList;

    /**
     * Lifecycle callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        resultList = (RecyclerView) findViewById(R.id.search_recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(llm);
        adapter = new SearchResultAdapter();
        // The listener is set before the adapter is attached, so the first bind can already load
        // icons.
        adapter.setListener(new ChannelActionHandler(this));
        resultList.setAdapter(adapter);

        // The query listener only touches progressBar and failView when text changes, which
        // happens after onCreate has looked both up.
        initSearchView();

        progressBar = (ProgressBar) findViewById(R.id.search_progress);

        failView = (TextView) findViewById(R.id.search_fail_ui);
    }

    /**
     * Initialize search view.
     */
    private void initSearchView() {
        searchView = (SearchView) findViewById(R.id.search_input_bar);
        // setIconified(false) opens the bar expanded at start, while setIconifiedByDefault(true)
        // keeps it collapsible.
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(true);
        searchView.setOnCloseListener(new SearchCloseListener(this));
        queryListener = new SearchQueryListener(this);
        queryListener.setListener(new SearchStateCallback(this));
        searchView.setOnQueryTextListener(queryListener);
        searchView.requestFocus();
    }

    /**
     * Handles menu item selection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishWithResult();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Detaches the query listener from the search view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops later text callbacks from reaching queryListener once the
        // activity is destroyed.
        searchView.setOnQueryTextListener(null);
    }

    /**
     * This method is called when an activity you launched exits, giving you the requestCode you started it with,
     * the resultCode it returned, and any additional data from it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                // Repeats the search with the last keyword; search() sends nothing if no keyword
                // has been set yet.
                queryListener.search();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() runs; finishWithResult has already called
        // finish().
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * Show loading UI.
     */
    final void showLoading() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        resultList.setVisibility(View.INVISIBLE);
        failView.setVisibility(View.INVISIBLE);
    }

    /**
     * Show empty result UI.
     */
    final void showFail() {
        failView.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Show search results UI.
     */
    final void showResults() {
        resultList.setVisibility(View.VISIBLE);
        failView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Report the opened channel to the school statistics.
     */
    final void loadSchoolStatistics(final String channelId, final int channelAuthorized) {
        // Without a network, only a toast is shown and no statistics are sent.
        if (NetworkUtil.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.put("schoolId", channelId);
            params.put("isAuthorized", channelAuthorized);
            // EmptyJsonCallback ignores the reply, so the report never changes the UI.
            sendRequest(this, ApiUrls.universalEntrance, "/school/schoolStatistics", params,
                    new EmptyJsonCallback(this));
        } else {
            Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Finish the activity with RESULT_OK result.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
