/*
 * ALIPAY is the only constant, so a switch over this enum has a single case.
 */
package com.sydedor.commonschool.purchase;

/**
 * Payment channels of the top-up.
 */
public enum PayChannel {
    ALIPAY
}
