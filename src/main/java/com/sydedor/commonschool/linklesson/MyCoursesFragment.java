/*
 * Shows the subscribed channels as a ChannelFragment that differs only in channel type "3", set in
 * the constructor. refresh and getAdapter expose the inherited loadChannels and adapter to the
 * code that hosts the tab.
 */
package com.sydedor.commonschool.linklesson;

/**
 * "我的课程" tab: the channels the user subscribed to, i.e. the channel list of type "3".
 */
public class MyCoursesFragment extends ChannelFragment {
    /**
     * Set when a subscription changes elsewhere; the home pager reloads this tab when it is shown.
     */
    public static boolean needsRefresh;

    public MyCoursesFragment() {
        channelType = "3";
    }

    public static MyCoursesFragment newInstance() {
        return new MyCoursesFragment();
    }

    public void refresh() {
        loadChannels();
    }

    public ChannelAdapter getAdapter() {
        return adapter;
    }
}
