/*
 * Null and emptiness tests for text, collections and maps, plus whole-string regex checks for an
 * 11-digit number starting with 1 and for a 6-digit code.
 */
package com.sydedor.commonschool.util;

import java.util.Collection;
import java.util.Map;

/**
 * 对象判空与格式校验<p>
 */
public class ObjectUtil {

    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        } else if (object instanceof CharSequence) {
            // Whitespace-only text counts as empty, so "  " is empty and " a " is not.
            return ((CharSequence) object).toString().trim().length() == 0;
        } else if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        } else if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        // Any other type, such as a number or an array, is never empty, even an array of length 0.
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    /** 11 位手机号 */
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole string to fit, so a leading plus sign, a space or a twelfth
        // digit makes it fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 6 位数字验证码 */
    public static boolean isVerifyCode(String code) {
        // Leading zeros are allowed: "012345" passes and "12345" fails.
        return code != null && code.matches("\\d{6}");
    }
}
