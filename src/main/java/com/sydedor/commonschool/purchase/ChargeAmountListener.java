/*
 * Called with the channel, amount, payment info string and transaction number once an order has
 * been created.
 */
package com.sydedor.commonschool.purchase;

/**
 * Host of ChargeFragment: opens the payment screen of the channel for a created order.
 */
public interface ChargeAmountListener {

    void onChannelSelected(PayChannel payChannel, int amount, String payInfo, String transactionNo);
}
