/*
 * Implemented by the owner of a DiscoveryAdapter, which calls it from click listeners only when it
 * has been set.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;

/**
 * Clicks on the discovery list: onViewClick for the fixed entries (tasks, recommendations,
 * change), onItemClick for hot news with the news index.
 */
interface DiscoveryItemListener {
    void onViewClick(View view);

    void onItemClick(View view, int index);
}
