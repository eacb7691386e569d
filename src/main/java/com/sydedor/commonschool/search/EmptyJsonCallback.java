package com.sydedor.commonschool.search;

import a.a.a.a.e_2;

import com.sydedor.commonschool.net.JsonResponseHandler;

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
    public void onDataFailure(int statusCode, e_2[] headers, String response, Throwable throwable) {

    }

    @Override
    public void onDataSuccess(int statusCode, e_2[] headers, String response, String data) {

    }

    @Override
    public void onError2(int statusCode, e_2[] headers, String error) {

    }
}
