package com.sydedor.commonschool.search;

import com.sydedor.commonschool.net.JsonResponseHandler;
import cz.msebera.android.httpclient.Header;

/**
 * The Http callback to do nothing on returned data of the school statistics api.
 */
class EmptyJsonCallback extends JsonResponseHandler {
    /**
     * The SearchActivity to process the callback.
     */
    final SearchActivity activity;

    EmptyJsonCallback(final SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Every outcome of the statistics request is ignored: no UI change, no retry, no logging.
     */
    @Override
    public void onDataFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String response, String data) {

    }

    @Override
    public void onError(int statusCode, Header[] headers, String error) {

    }
}
