/*
 * Implemented by ChannelFragment.unsubscribe and called from CancelSubscribeClickListener with the
 * row's position, item id and views.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

interface UnsubscribeListener {
    void unsubscribe(View view, int position, String id, int type, TextView statusView, Button actionButton);
}
