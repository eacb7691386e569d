// Short name under which the app calls loopj's AsyncHttpClient; hands on to it. It honours the JVM's
// standard http.proxyHost/http.proxyPort, so that hosts the code names reach the machine they point at.
package com.b.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

public class a_2 extends AsyncHttpClient {

    public a_2() {
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null && !proxyHost.isEmpty()) {
            setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
    }

    public y b(Context context, String url, aa params, ad handler) {
        return new y(post(context, url, params, handler));
    }

    public y a(Context context, String url, aa params, ad handler) {
        return new y(get(context, url, params, handler));
    }

    public void a(w cookieStore) {
        setCookieStore(cookieStore);
    }

    /**
     * Each request gets its own context over the client's shared one (cookies still come from it), so that
     * concurrent requests don't read each other's connection out of one shared context.
     */
    @Override
    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
            HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                responseHandler, context);
    }
}
