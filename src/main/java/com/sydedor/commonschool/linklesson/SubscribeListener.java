/*
 * Implemented by ChannelFragment.subscribe; statusView and actionButton are the row views restored
 * if the request fails.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

interface SubscribeListener {
    void subscribe(View view, int position, String id, int type, TextView statusView, Button actionButton);
}
