/*
 * Implemented by the host; the argument is the number of U-coins to top up.
 */
package com.sydedor.commonschool.purchase;

/**
 * Host of BuyCourseFragment: opens the top-up for the missing U-coins.
 */
public interface BuyCourseListener {

    void onAmountSelected(int ucoin);
}
