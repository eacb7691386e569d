// Short name under which the app calls loopj's TextHttpResponseHandler; onSuccess/onFailure come out as a(..).
package com.b.a.a;

import a.a.a.a.e_2;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public abstract class ai extends TextHttpResponseHandler implements ad {

    public abstract void a(int statusCode, e_2[] headers, String responseString);

    public abstract void a(int statusCode, e_2[] headers, String responseString, Throwable error);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        a(statusCode, e_2.of(headers), responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        a(statusCode, e_2.of(headers), responseString, error);
    }
}
