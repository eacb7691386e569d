package com.sydedor.commonschool.net;

import android.content.Context;

import com.b.a.a.a_2;
import com.b.a.a.aa;
import com.b.a.a.ad;
import com.b.a.a.w;
import com.b.a.a.y;

import java.util.LinkedList;
import java.util.List;

/**
 * 请求发送基类<p>
 */
public class RequestSender {

    /** The client. */
    private static a_2 client = null;
    private List<y> pendingRequests;

    /**
     * Instantiates a new request sender.<p>
     *
     */
    public RequestSender() {
        client = ClientHolder.getInstance();
        this.pendingRequests = new LinkedList<>();
    }

    public void post(Context context, String url, aa rp, ad ar) {
        track(client.b(context, url, rp, ar));
    }

    public void get(Context context, String url, aa params, ad responseHandler) {
        track(client.a(context, url, params, responseHandler));
    }

    private void track(y handle) {
        if (handle != null) {
            pendingRequests.add(handle);
        }
    }

    public static void setCookieStore(w store) {
        client.a(store);
    }

    /**
     * Cancel all pending requests.<p>
     *
     */
    public void cancelAll() {
        for (y pendingRequest : pendingRequests) {
            pendingRequest.a(true);
        }
    }
}
