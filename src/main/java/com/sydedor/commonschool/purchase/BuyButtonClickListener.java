/*
 * Disables the button before calling getBuyList, so a second tap cannot start another set of
 * requests; nothing in this listener enables it again.
 */
package com.sydedor.commonschool.purchase;

import android.view.View;

/**
 * Disables the button while its requests run and asks for the course list.
 */
class BuyButtonClickListener implements View.OnClickListener {
    final BuyButton button;

    BuyButtonClickListener(BuyButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.setEnabled(false);
        button.getBuyList();
    }
}
