/*
 * Backs the result RecyclerView with the channel list handed over by setChannels. Each row is a
 * ChannelViewHolder. Binding fills in the title, description and icon, and styles the status
 * button by authorization and subscription. Icons load through the listener, so logos show only
 * once it is set. A null list counts as zero rows.
 */
package com.sydedor.commonschool.search;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.SearchResultChannel;

import java.util.List;

/**
 * Result list adapter.
 */
class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Result channel list.
     */
    List<SearchResultChannel> channels;
    /**
     * The list click handler.
     */

    ChannelActionListener listener;

    /**
     * Lifecycle callback.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_channel, parent, false);
        return new ChannelViewHolder(this, view);
    }

    /**
     * Lifecycle callback.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding, such as a null list or a holder of another type, is printed
        // and ends binding for that row only.
        try {
            final SearchResultChannel item = channels.get(position);
            if (item != null) {
                ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
                // bind runs first, so clicks are attached even if later styling throws.
                channelHolder.bind(position);
                channelHolder.titleView.setText(item.getCustomerTitle());
                channelHolder.descriptionView.setText(item.getCustomerName());
                // A null or empty logo shows the placeholder directly without an image request.
                if (TextUtils.isEmpty(item.getLogo())) {
                    channelHolder.iconView.setImageResource(R.drawable.load_placeholder);
                } else {
                    if (listener != null) {
                        listener.loadImage(item.getLogo(), channelHolder.iconView);
                    }
                }

                // The button has three states. Unauthorized shows the protect icon background.
                // Authorized and unsubscribed shows a green follow button. Authorized and
                // subscribed shows black "已关注" text on a transparent background and is disabled.
                if (item.getIsAuthorized() == 0) {
                    channelHolder.statusButton.setBackgroundResource(R.drawable.banner_protect_status_icon);
                }
                else {
                    if (item.getIsSubscribed() == 0) {
                        channelHolder.statusButton.setBackgroundResource(R.drawable.btn_green_corner);
                        // 12 is in scaled pixels, the default unit of setTextSize(float).
                        channelHolder.statusButton.setTextSize(12);
                        channelHolder.statusButton.setTextColor(Color.WHITE);
                        channelHolder.statusButton.setText("  + 关注  ");
                    }
                    else {
                        channelHolder.statusButton.setBackgroundColor(Color.TRANSPARENT);
                        channelHolder.statusButton.setTextSize(12);
                        channelHolder.statusButton.setTextColor(Color.BLACK);
                        channelHolder.statusButton.setText("已关注");
                        channelHolder.statusButton.setEnabled(false);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lifecycle callback.
     */
    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so the RecyclerView never calls get on a null list.
        return (channels != null && channels.size() > 0) ? channels.size()
                : 0;
    }

    /**
     * Set the result channel list.
     */
    public void setChannels(final List<SearchResultChannel> results) {
        // The list is kept by reference, and notifyDataSetChanged rebinds every visible row.
        channels = results;
        notifyDataSetChanged();
    }

    /**
     * Set the channel click handler.
     */
    public void setListener(final ChannelActionListener listener) {
        this.listener = listener;
    }
}
