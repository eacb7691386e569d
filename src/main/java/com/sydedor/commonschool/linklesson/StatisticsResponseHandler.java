/*
 * Handles the answer to ChannelFragment.reportStatistics, which is sent on each row click. All
 * three outcomes only log the raw response under one tag. A failed report changes nothing on
 * screen and never holds up the click that caused it.
 */
package com.sydedor.commonschool.linklesson;

import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

class StatisticsResponseHandler extends JsonResponseHandler {
    final ChannelFragment fragment;

    StatisticsResponseHandler(ChannelFragment channelFragment) {
        this.fragment = channelFragment;
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String rawResponse, String jsonString) {
        LogUtil.info("FragmentChannel", "statisticsSchoolClick" + rawResponse);
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String rawResponse, Throwable exception) {
        LogUtil.info("FragmentChannel", "statisticsSchoolClick" + rawResponse);
    }

    @Override
    public void onError(int statusCode, Header[] headers, String rawResponse) {
        LogUtil.info("FragmentChannel", "statisticsSchoolClick" + rawResponse);
    }
}
