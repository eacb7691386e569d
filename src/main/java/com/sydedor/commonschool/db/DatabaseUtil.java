/*
 * Returns the first stored Account whose logined flag is set, after loading every row; an empty
 * table or no flagged row gives null.
 */
package com.sydedor.commonschool.db;

import org.litepal.crud.DataSupport;

/**
 * 数据库查询<p>
 */
public class DatabaseUtil {

    /** 当前登录的账号，未登录时为 null */
    public static Account getCurrentAccount() {
        for (Account account : DataSupport.findAll(Account.class)) {
            if (account.isLogined()) {
                return account;
            }
        }
        return null;
    }
}
