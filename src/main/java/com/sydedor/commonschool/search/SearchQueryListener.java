package com.sydedor.commonschool.search;

import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.config.ApiUrls;

/**
 * Listens from search view to load results based on search keyword.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
    /**
     * The entity that manages state change.
     */
    SearchStateListener listener;
    /**
     * The keyword to search with.
     */
    String query;
    /**
     * The activity instance.
     */
    private BaseActivity activity;
    /**
     * The message queue to send message.
     */
    private Handler handler;

    /**
     * Construct a listener with an activity.
     */
    public SearchQueryListener(final BaseActivity activity) {
        this.activity = activity;
        this.handler = new Handler();
    }

    /**
     * Callback when search keyword changed.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text and the keyword already searched are ignored. Query changes only when a
        // delayed task runs, so retyping the current keyword triggers nothing.
        boolean valid = !TextUtils.isEmpty(newText) && !TextUtils.equals(newText, query);
        if (valid) {
            if (listener != null) {
                // Any pending search is dropped, so typing several characters within 500 ms sends
                // one request, for the last text.
                handler.removeCallbacksAndMessages(null);
                listener.showLoading();
                handler.postDelayed(new DelayedSearchTask(this, newText), 500);
            }
        }
        return valid;
    }

    /**
     * Callback when search query submitted.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; searches start only
        // from text changes.
        return false;
    }

    /**
     * Set object to manage state change on activity.
     */
    public void setListener(SearchStateListener listener) {
        this.listener = listener;
    }

    /**
     * Search channels using the current keyword.
     */
    public void search() {
        // A null or empty query sends nothing. onActivityResult uses this path to repeat the last
        // search.
        if (!TextUtils.isEmpty(query)) {
            RequestParams params = new RequestParams();
            params.put("keyword", query);

            activity.sendRequest(activity, ApiUrls.universalEntrance, "school/searchSchool", params, new SearchCallback(this));
        }
    }
}
