/*
 * Hands the toolbar back click to the hosting activity's onBackPressed, so the fragment behaves as
 * it does for the hardware back key.
 */
package com.sydedor.commonschool.purchase;

import android.view.View;

/**
 * Toolbar back of ChargeFragment: the host's back handling.
 */
class ChargeBackClickListener implements View.OnClickListener {
    final ChargeFragment fragment;

    ChargeBackClickListener(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
