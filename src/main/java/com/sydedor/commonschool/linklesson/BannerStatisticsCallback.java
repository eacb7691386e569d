/*
 * Response handler for the banner statistics report. Every callback writes the reply or message to
 * the log under the DiscoveryFragment tag and changes nothing on screen, so the outcome never
 * reaches the user.
 */
package com.sydedor.commonschool.linklesson;

import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * Handles the bannerStatistics report; every outcome is only logged.
 */
class BannerStatisticsCallback extends JsonResponseHandler {
    final DiscoveryFragment fragment;

    BannerStatisticsCallback(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String rawResponse, String msg) {
        LogUtil.info("DiscoveryFragment", "bannerStatistics " + rawResponse);
    }

    @Override
    public void onError(int statusCode, Header[] headers, String msg) {
        LogUtil.info("DiscoveryFragment", "bannerStatistics " + msg);
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String rawResponse, Throwable throwable) {
        // Logs only the raw body; the throwable itself is not written out.
        LogUtil.info("DiscoveryFragment", "bannerStatistics " + rawResponse);
    }
}
