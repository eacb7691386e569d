/*
 * Result interface for BuyButton: success delivers the course info together with the account
 * balance as an int, and onFailed covers every failure.
 */
package com.sydedor.commonschool.purchase;

import com.sydedor.commonschool.model.BuyCourseModel;

/**
 * Told by BuyButton how its course list and balance requests ended.
 */
public interface BuyCallback {

    void onBalanceLoaded(BuyCourseModel.BuyCourseInfo info, int balance);

    void onFailed();
}
