package com.sydedor.commonschool.net;

import com.loopj.android.http.AsyncHttpClient;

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
                    instance = new AsyncHttpClient();
                }
            }
        }
        return instance;
    }

}
