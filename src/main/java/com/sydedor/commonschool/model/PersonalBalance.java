/*
 * Read-only holder of the two balances; BalanceCallback shows each of them as text.
 */
package com.sydedor.commonschool.model;

/**
 * 账户余额：学分与U币<p>
 */
public class PersonalBalance {
    private int score;
    private int amt;

    public int getScore() {
        return score;
    }

    public int getAmt() {
        return amt;
    }
}
