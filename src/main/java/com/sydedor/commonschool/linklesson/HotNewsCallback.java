/*
 * Handles the school/getNews response by writing straight into DiscoveryFragment's fields.
 * refreshLayout, hotNews, discoveryAdapter and noDataView must already exist when the response
 * arrives. Every outcome stops the refresh spinner first, and only success changes the list.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;
import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.HotNewsModel;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * Fills the hot news rows from school/getNews and stops the refresh spinner; no news shows the
 * no-data text.
 */
class HotNewsCallback extends JsonResponseHandler {
    final DiscoveryFragment fragment;

    HotNewsCallback(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String rawResponse, String msg) {
        LogUtil.info("DiscoveryFragment", "getNews onSuccess " + rawResponse);
        // Done first in every outcome so the spinner never stays on.
        fragment.refreshLayout.setRefreshing(false);
        fragment.hotNews = fromJson(rawResponse, HotNewsModel.class);
        fragment.discoveryAdapter.setHotNewsList(fragment.hotNews.getData());
        // Read back from the adapter because setHotNewsList turns null data into an empty list. A
        // response without data therefore also shows the no-data view.
        boolean empty = fragment.discoveryAdapter.getHotNewsList().isEmpty();
        fragment.noDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(int statusCode, Header[] headers, String msg) {
        fragment.refreshLayout.setRefreshing(false);
        // The fragment may be detached by the time the response comes, and without an activity
        // there is no context for the toast.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String rawResponse, Throwable throwable) {
        fragment.refreshLayout.setRefreshing(false);
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    }
}
