package com.sydedor.commonschool.net;

import com.b.a.a.a_2;

/**
 * http 请求实例管理<p>
 */
public class ClientHolder {

    private static volatile a_2 instance = null;

    private ClientHolder() {
    }

    public static a_2 getInstance() {
        if (instance == null) {
            synchronized (ClientHolder.class) {
                if (instance == null) {
                    instance = new a_2();
                }
            }
        }
        return instance;
    }

}
