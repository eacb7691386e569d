/*
 * Receives the reply to a keyword search and reports it to the query listener's state listener,
 * either as results or as the empty state. Failures and errors show the empty state. A successful
 * body is parsed with Gson through SearchResultListToken into a ModelGenericList of channels.
 * Every branch checks owner.listener for null first.
 */
package com.sydedor.commonschool.search;

import com.sydedor.commonschool.model.ModelGenericList;
import com.sydedor.commonschool.model.SearchResultChannel;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * The Http callback to receive search results.
 */
class SearchCallback extends JsonResponseHandler {

    /**
     * The SearchQueryListener to process the callback.
     */
    final SearchQueryListener owner;

    SearchCallback(final SearchQueryListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        LogUtil.d("OnQueryListener", "onFailure = " + response);
        if (owner.listener != null) {
            owner.listener.showEmpty();
        }
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String response, String data) {
        LogUtil.d("OnQueryListener", "onSuccess = " + response);
        // The whole response string is parsed, not the data argument.
        ModelGenericList<SearchResultChannel> results = fromJson(response,
                new SearchResultListToken(this).getType());
        // When the parsed list has no valid data, showEmpty runs. If results is still non-null,
        // showResults runs afterwards and makes the list visible again. SearchStateCallback falls
        // back to the empty view only for a null or empty list.
        if (results == null || !results.hasValidData()) {
            if (owner.listener != null) {
                owner.listener.showEmpty();
            }
        }
        if (owner.listener != null && results != null) {
            owner.listener.showResults(results.getData());
        }
    }

    @Override
    public void onError(int statusCode, Header[] headers, String error) {
        LogUtil.d("OnQueryListener", "onError = " + error);
        if (owner.listener != null) {
            owner.listener.showEmpty();
        }
    }
}
