// Short name under which the app calls loopj's AsyncHttpResponseHandler; onSuccess/onFailure come out as a(..).
package com.b.a.a;

import a.a.a.a.e_2;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public abstract class g extends AsyncHttpResponseHandler implements ad {

    public void a(String charset) {
        setCharset(charset);
    }

    public String g() {
        return getCharset();
    }

    public abstract void a(int statusCode, e_2[] headers, byte[] responseBody);

    public abstract void a(int statusCode, e_2[] headers, byte[] responseBody, Throwable error);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        a(statusCode, e_2.of(headers), responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        a(statusCode, e_2.of(headers), responseBody, error);
    }
}
