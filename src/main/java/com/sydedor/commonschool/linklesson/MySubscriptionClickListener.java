/*
 * Click handler for the fragment's own subscription prompt, which the list response shows for type
 * "3". It opens CommonSchoolActivity on the MySubscription page through the fragment's stored
 * context.
 */
package com.sydedor.commonschool.linklesson;

import android.content.Intent;
import android.view.View;

import com.sydedor.commonschool.activities.CommonSchoolActivity;

class MySubscriptionClickListener implements View.OnClickListener {
    final ChannelFragment fragment;

    MySubscriptionClickListener(ChannelFragment channelFragment) {
        this.fragment = channelFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), CommonSchoolActivity.class);
        intent.putExtra(CommonSchoolActivity.PAGE_GROM, "MySubscription");
        this.fragment.context.startActivity(intent);
    }
}
