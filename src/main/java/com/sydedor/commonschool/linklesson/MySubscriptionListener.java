/*
 * Implemented by ChannelFragment; LockClickListener calls it with the row's prompt layout.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;
import android.widget.RelativeLayout;

interface MySubscriptionListener {
    void openMySubscription(View view, RelativeLayout relativeLayout);
}
