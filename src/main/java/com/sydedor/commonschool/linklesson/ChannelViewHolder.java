/*
 * Holds the views of one channel row inflated from channel_adapter_layout. They are looked up by
 * id once in the constructor, so ChannelAdapter.bindChannelViewHolder can set text, images and
 * visibility without searching again. The fields are package-private because the row's click
 * listeners receive this holder to reach its label, buttons and subscription prompt.
 */
package com.sydedor.commonschool.linklesson;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydedor.commonschool.bnup.R;

public class ChannelViewHolder extends RecyclerView.ViewHolder {

    final ChannelAdapter adapter;
    ImageView icon;
    TextView nameText;
    TextView descriptionText;
    TextView subscribedLabel;
    Button subscribeButton;
    Button cancelButton;
    RelativeLayout subscribeLayout;
    ImageView divider;
    ImageButton lockButton;

    public ChannelViewHolder(ChannelAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        this.icon = (ImageView) v.findViewById(R.id.channel_item_icon);
        this.nameText = (TextView) v.findViewById(R.id.channel_item_name);
        this.descriptionText = (TextView) v.findViewById(R.id.channel_item_description);
        this.subscribedLabel = (TextView) v.findViewById(R.id.id_already_subscribed);
        this.subscribeButton = (Button) v.findViewById(R.id.id_subscription);
        this.cancelButton = (Button) v.findViewById(R.id.id_cancelsubscription);
        this.subscribeLayout = (RelativeLayout) v.findViewById(R.id.rll_subscription);
        this.divider = (ImageView) v.findViewById(R.id.image_line);
        this.lockButton = (ImageButton) v.findViewById(R.id.id_lock_channel);
    }
}
