package com.sydedor.commonschool.search;

import android.widget.Button;
import android.widget.ImageView;

import com.sydedor.commonschool.model.SearchResultChannel;

/**
 * Interface to handle channel list actions.
 */
public interface ChannelActionListener {
    /**
     * Load the channel icon image by its URL.
     */
    void loadImage(String url, ImageView icon);

    /**
     * User clicks a channel.
     */
    void onChannelClick(final SearchResultChannel channel);

    /**
     * User clicks subscription button.
     */
    void onSubscribeClick(final SearchResultChannel channel, final Button button);
}
