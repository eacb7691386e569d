/*
 * Maps search states onto SearchActivity's views. showResults first makes the list visible and
 * switches to the empty view if the list is null or has no items. In every case it then passes the
 * list to the adapter, where null counts as zero rows.
 */
package com.sydedor.commonschool.search;

import com.sydedor.commonschool.model.SearchResultChannel;

import java.util.List;

class SearchStateCallback implements SearchStateListener {
    final SearchActivity activity;

    SearchStateCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showLoading() {
        activity.showLoading();
    }

    @Override
    public void showEmpty() {
        activity.showFail();
    }

    @Override
    public void showResults(List<SearchResultChannel> results) {
        activity.showResults();
        if (results == null || results.size() == 0) {
            showEmpty();
        }
        activity.adapter.setChannels(results);
    }
}
