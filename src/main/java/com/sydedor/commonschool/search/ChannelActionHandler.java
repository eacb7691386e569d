/*
 * Turns clicks from the result list into actions on the search activity: loading channel icons
 * with Picasso, opening a channel's lesson list, and sending subscribe requests. Opening a channel
 * first reports it to the statistics endpoint. An unauthorized channel then stops at a dialog. Any
 * other channel has its lesson base URL stored, and the lesson list is launched with request code
 * 1000, which makes the activity rerun its search when that screen returns. A subscribe request
 * hands the tapped button to SubscribeCallback, which restyles or re-enables it when the server
 * replies.
 */
package com.sydedor.commonschool.search;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.model.SearchResultChannel;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.NetworkUtil;
import com.sydedor.commonschool.util.PreferenceUtil;

/**
 * The event handler from UI to place actions.
 */
class ChannelActionHandler implements ChannelActionListener {
    /**
     * The SearchActivity instance.
     */
    final SearchActivity activity;

    /**
     * Constructor of handler.
     */
    ChannelActionHandler(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadImage(String url, ImageView icon) {
        // fit() and centerCrop() scale the image to the ImageView's bounds, and the placeholder
        // shows until loading finishes.
        Picasso.with(activity).load(url).fit().centerCrop().placeholder(R.drawable.load_placeholder).into(icon);
    }

    @Override
    public void onChannelClick(final SearchResultChannel channel) {

        // The statistics report is sent before the authorization check, so unauthorized channels
        // are reported too.
        activity.loadSchoolStatistics(String.valueOf(channel.getId()), channel.getIsAuthorized());

        if (channel.getIsAuthorized() == 0) {
            (new MaterialDialog.Builder(activity))
                    .titleColor(activity.getResources().getColor(R.color.toolbar_backgroud))
                    .content("sorry~"+"本频道目前还未向校外学生开放,敬请期待~^_^").negativeColor(activity.getResources().getColor(R.color.divier_question))
                            .positiveText("确定")
                    .show();
            return;
        }

        // The static ApiUrls key and the saved preference are both set before the lesson list
        // starts, so that screen can read this channel's base URL.
        ApiUrls.setLinkLessonKey(channel.getApiUdoUrl());
        PreferenceUtil.putString(activity, "LINK_LESSON_BASEURL_SP", channel.getApiUdoUrl());

        Intent intent = new Intent();
        intent.setAction("com.sydedor.commonschool.linklesson.LessonListActivity");
        intent.putExtra("PARAM_LESSON_TITLE_MAJOR", channel.getCustomerTitle());
        intent.putExtra("PARAM_LESSON_TITLE_MINOR", channel.getCustomerName());
        intent.putExtra("PARAM_LESSON_ID", channel.getId());
        intent.putExtra("PARAM_LESSON_LOGO", channel.getLogo());
        intent.putExtra("PARAM_LESSON_SUBSCRIPTION", channel.getIsSubscribed());
        // Request code 1000 is the code SearchActivity.onActivityResult matches to repeat the
        // search.
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    public void onSubscribeClick(final SearchResultChannel channel, final Button button) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
			LogUtil.d("SearchActivity", "subscription clicked, subscription = " + channel.getIsSubscribed());
			int value = 1;
			// A request is sent only when the channel's subscription flag is not 1. For example, 0
			// sends a request, while 1 sends nothing and leaves the button as the view holder set
			// it.
			if (value != channel.getIsSubscribed()) {
			    RequestParams params = new RequestParams();
			    params.put("schoolId", channel.getId());
			    params.put("actionId", 1);
			    activity.sendRequest(activity, ApiUrls.universalEntrance, "/school/subscribe", params,
			        new SubscribeCallback(this, button, channel));
			}
        } else {
            // The view holder disables the button before calling this method, so it is enabled
            // again here when no request can be sent.
            button.setEnabled(true);
            Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }
}
