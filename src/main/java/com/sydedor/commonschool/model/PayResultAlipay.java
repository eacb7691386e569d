/*
 * Carries only the status code of an order query and has no setters.
 */
package com.sydedor.commonschool.model;

/**
 * /account/getOrderResult 的结果：30307 已支付，-30351 失败，-30352 处理中，-30353 异常<p>
 */
public class PayResultAlipay {
    private int result;

    public int getResult() {
        return result;
    }
}
