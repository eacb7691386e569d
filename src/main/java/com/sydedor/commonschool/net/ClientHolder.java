/*
 * Lazily builds the one AsyncHttpClient shared by every RequestSender and returns that same
 * instance on every later call. Creation uses double-checked locking. The volatile field lets the
 * unlocked first test see a fully built client, and the second test inside the lock stops two
 * threads from both creating one.
 */
package com.sydedor.commonschool.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * http 请求实例管理<p>
 */
public class ClientHolder {

    private static volatile AsyncHttpClient instance = null;

    private ClientHolder() {
    }

    public static AsyncHttpClient getInstance() {
        if (instance == null) {
            synchronized (ClientHolder.class) {
                if (instance == null) {
                    instance = new AsyncHttpClient() {
                        /**
                         * Each request gets its own context over the client's shared one (cookies still come from
                         * it), so that concurrent requests don't read each other's connection out of one context.
                         */
                        @Override
                        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                                Context context) {
                            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
                                    contentType, responseHandler, context);
                        }
                    };
                }
            }
        }
        return instance;
    }

}
