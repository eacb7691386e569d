package com.sydedor.commonschool.linklesson;

import a.a.a.a.e_2;

import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;

/**
 * Handles the enterRecommendation report; every outcome is only logged.
 */
class EnterRecommendationCallback extends JsonResponseHandler {
    final DiscoveryFragment fragment;

    EnterRecommendationCallback(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataSuccess(int statusCode, e_2[] headers, String rawResponse, String msg) {
        LogUtil.info("DiscoveryFragment", "enterRecommendation " + rawResponse);
    }

    @Override
    public void onError2(int statusCode, e_2[] headers, String msg) {
        LogUtil.info("DiscoveryFragment", "enterRecommendation " + msg);
    }

    @Override
    public void onDataFailure(int statusCode, e_2[] headers, String rawResponse, Throwable throwable) {
        LogUtil.info("DiscoveryFragment", "enterRecommendation " + rawResponse);
    }
}
