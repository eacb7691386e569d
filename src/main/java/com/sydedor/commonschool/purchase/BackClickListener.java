/*
 * Hands the toolbar back click to the hosting activity's onBackPressed, so the fragment gets the
 * same behaviour as the hardware back key.
 */
package com.sydedor.commonschool.purchase;

import android.view.View;

/**
 * Toolbar back of BuyCourseFragment: the host's back handling.
 */
class BackClickListener implements View.OnClickListener {
    final BuyCourseFragment fragment;

    BackClickListener(BuyCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
