/*
 * Four tags for what closed the drawer; CLICK_OTHER covers anything not listed.
 */
package com.sydedor.commonschool.activities;

/**
 * 抽屉关闭的原因，决定关闭后做什么
 */
enum ClickSource {
    CLICK_NAV_MENU, CLICK_AVATAR, CLICK_USER_SCORE, CLICK_OTHER
}
