/*
 * Recharge or exchange option holding its id, amount, price and enough-balance flag, all as ints.
 */
package com.sydedor.commonschool.model;

/**
 * 充值或兑换选项：amt 为 U币（兑换时为学分），price 为价格（充值为元，兑换为 U币），isEnough 为 1 表示余额够兑换<p>
 */
public class ChargeOption {
    private int id;
    private int amt;
    private int price;
    private int isEnough;

    public int getId() {
        return id;
    }

    public int getAmt() {
        return amt;
    }

    public int getPrice() {
        return price;
    }

    public int getIsEnough() {
        return isEnough;
    }
}
