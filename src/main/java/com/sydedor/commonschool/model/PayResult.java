/*
 * Holds the parsed reply of a pay request; it has no setters, so its fields are set only when the
 * reply is parsed.
 */
package com.sydedor.commonschool.model;

/**
 * /account/pay 的结果：result 为 30307 表示成功；充值时带支付宝订单串 invoke 与订单号 transNo<p>
 */
public class PayResult {
    private int result;
    private String invoke;
    private String transNo;

    public int getResult() {
        return result;
    }

    public String getInvoke() {
        return invoke;
    }

    public String getTransNo() {
        return transNo;
    }
}
