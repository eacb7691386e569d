/*
 * Set on DiscoveryAdapter; index is the banner's position in its current banner list.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;

/**
 * Click on a banner page, with the banner's index.
 */
interface DiscoveryPagerListener {
    void onPagerItemClick(View view, int index);
}
