/*
 * Sends GET and POST requests through the shared client from ClientHolder and keeps each request's
 * handle so cancelAll can stop them. Every instance writes the same static client field, and
 * setCookieStore acts on that shared client. A cookie store set through any sender therefore
 * applies to the requests of all senders.
 */
package com.sydedor.commonschool.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;

import java.util.LinkedList;
import java.util.List;

/**
 * 请求发送基类<p>
 */
public class RequestSender {

    /** The client. */
    private static AsyncHttpClient client = null;
    /**
     * Holds every handle recorded since construction; cancelAll walks the list and leaves it
     * unchanged.
     */
    private List<RequestHandle> pendingRequests;

    /**
     * Instantiates a new request sender.<p>
     *
     */
    public RequestSender() {
        client = ClientHolder.getInstance();
        this.pendingRequests = new LinkedList<>();
    }

    public void post(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        track(client.post(context, url, params, responseHandler));
    }

    public void get(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        track(client.get(context, url, params, responseHandler));
    }

    private void track(RequestHandle handle) {
        if (handle != null) {
            pendingRequests.add(handle);
        }
    }

    public static void setCookieStore(PersistentCookieStore store) {
        // Requires that a RequestSender has already been constructed; before that the static
        // client is still null.
        client.setCookieStore(store);
    }

    /**
     * Cancel all pending requests.<p>
     *
     */
    public void cancelAll() {
        for (RequestHandle pendingRequest : pendingRequests) {
            // Passing true allows the thread of a running request to be interrupted.
            pendingRequest.cancel(true);
        }
    }
}
