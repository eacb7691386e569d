/*
 * One ledger entry, read-only; amt is an int, while time stays the text that the reply sent.
 */
package com.sydedor.commonschool.model;

/**
 * U币交易或学分记录的一条：id 用作下一页的 previousId<p>
 */
public class TradeInfo {
    private int id;
    private String name;
    private int amt;
    private String time;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAmt() {
        return amt;
    }

    public String getTime() {
        return time;
    }
}
