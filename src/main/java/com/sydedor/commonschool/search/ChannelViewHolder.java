/*
 * Holds one result row's views and routes its clicks back through the adapter's listener. bind
 * records the row position. It attaches this holder as click listener to the whole row, and to the
 * status button only while the channel is unauthorized or unsubscribed. onClick looks the channel
 * up again by the holder's current position in the adapter's list.
 */
package com.sydedor.commonschool.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.SearchResultChannel;

/**
 * View for a channel to display results and handle actions.
 */
class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Icon image.
     */
    ImageView iconView;
    /**
     * Channel name.
     */
    TextView titleView;
    /**
     * Channel description.
     */
    TextView descriptionView;
    /**
     * Channel status.
     */
    Button statusButton;
    /**
     * The index of channel in result list.
     */
    private int position;
    /**
     * The adapter instance.
     */
    final SearchResultAdapter adapter;

    /**
     * Constructor with the given adapter and view.
     */
    public ChannelViewHolder(final SearchResultAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        iconView = (ImageView) view.findViewById(R.id.search_channel_item_icon);
        titleView = (TextView) view.findViewById(R.id.search_channel_item_name);
        descriptionView = (TextView) view.findViewById(R.id.search_channel_item_description);
        statusButton = (Button) view.findViewById(R.id.search_channel_item_status);
    }

    /**
     * Bind the holder to a channel data.
     */
    public void bind(final int position) {
        this.position = position;
        itemView.setOnClickListener(this);

        // An authorized, already subscribed channel gets no button listener from this bind.
        if (adapter.channels.get(this.position).getIsAuthorized() == 0 ||
                adapter.channels.get(this.position).getIsSubscribed() == 0) {
            statusButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // getPosition() follows where the adapter currently places this holder, rather than
            // the index stored by bind.
            int position = getPosition();
            SearchResultChannel channel = adapter.channels.get(position);
            switch (v.getId()) {
                case R.id.search_channel_item_status:
                    // An unauthorized channel only gets a dialog, and no request is sent.
                    if (channel.getIsAuthorized() == 0) {
                        (new MaterialDialog.Builder(v.getContext()))
                                .titleColor(v.getContext().getResources().getColor(R.color.toolbar_backgroud))
                                .content("sorry~"+"本频道目前还未向校外学生开放,敬请期待~^_^").negativeColor(v.getContext().getResources().getColor(R.color.divier_question))
                                .negativeText("确认")
                                .show();
                        return;
                    }

                    // The button is disabled before the request so repeated taps do not send
                    // duplicates. ChannelActionHandler or SubscribeCallback enable it again when
                    // sending fails or the server reports failure.
                    statusButton.setEnabled(false);
                    adapter.listener.onSubscribeClick(channel, statusButton);
                    break;
                default:
                    // Any other view, that is the row itself, opens the channel.
                    adapter.listener.onChannelClick(channel);
                    break;
            }
        }
    }
}
