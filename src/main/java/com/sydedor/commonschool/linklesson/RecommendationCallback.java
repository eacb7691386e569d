/*
 * Handles a school/getRecommendation response for a DiscoveryFragment; action appears only in log
 * lines, to tell the first load from later ones. On success the adapter's recommendation slots are
 * refilled from the new data.
 */
package com.sydedor.commonschool.linklesson;

import android.widget.Toast;

import com.sydedor.commonschool.model.RecommendModel;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * Shows the recommendations from school/getRecommendation; action "1" is the first load, "2" the
 * next ones ("换一批").
 */
class RecommendationCallback extends JsonResponseHandler {
    final DiscoveryFragment fragment;
    final String action;

    RecommendationCallback(DiscoveryFragment fragment, String action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String rawResponse, String msg) {
        LogUtil.info("DiscoveryFragment", "getRecommendation(" + action + ") onSuccess " + rawResponse);
        RecommendModel recommends = fromJson(rawResponse, RecommendModel.class);
        // The whole list is replaced, not merged with the old one. Null data becomes an empty list
        // in the setter, which hides all three slots.
        fragment.discoveryAdapter.setRecommendList(recommends.getData());
    }

    @Override
    public void onError(int statusCode, Header[] headers, String msg) {
        // A toast is shown only while the fragment still has an activity.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String rawResponse, Throwable throwable) {
        // A failure is only logged, and the previous recommendations stay on screen.
        LogUtil.info("DiscoveryFragment", "getRecommendation(" + action + ") onFailure " + rawResponse);
    }
}
