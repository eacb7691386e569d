/*
 * Implemented by whoever owns the channel rows to react to a row tap.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;

/**
 * Receives the clicked row view and the position it was bound at.
 */
interface ChannelItemClickListener {
    void onItemClick(View view, int i);
}
