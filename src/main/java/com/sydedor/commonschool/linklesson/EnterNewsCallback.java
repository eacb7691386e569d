/*
 * Logs the outcome of the enterNews request under the DiscoveryFragment tag: the raw response on
 * success and on failure, the message on a server error. No view is touched, so a response that
 * arrives after the fragment is gone changes nothing on screen.
 */
package com.sydedor.commonschool.linklesson;

import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * Handles the enterNews report; every outcome is only logged.
 */
class EnterNewsCallback extends JsonResponseHandler {
    final DiscoveryFragment fragment;

    EnterNewsCallback(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String rawResponse, String msg) {
        LogUtil.info("DiscoveryFragment", "enterNews " + rawResponse);
    }

    @Override
    public void onError(int statusCode, Header[] headers, String msg) {
        LogUtil.info("DiscoveryFragment", "enterNews " + msg);
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String rawResponse, Throwable throwable) {
        LogUtil.info("DiscoveryFragment", "enterNews " + rawResponse);
    }
}
