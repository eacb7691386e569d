/*
 * Formats counts for display, switching to 万 units from 10000 up.
 */
package com.sydedor.commonschool.util;

/**
 * 计数显示：一万及以上显示为“x.x万”<p>
 */
public class CountFormatter {

    public static String format(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // One rounded decimal: 12345 gives "1.2万" and 99999 gives "10.0万". The default locale
        // chooses the decimal mark.
        return String.format("%.1f万", count / 10000f);
    }
}
