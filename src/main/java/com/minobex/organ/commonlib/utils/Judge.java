package com.minobex.organ.commonlib.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Emptiness and input checks.
 */
public class Judge {

    /**
     * null, empty text, collection, map or array, and a number equal to 0 are empty.
     */
    public static boolean isEmpty(Object o) {
        if (o == null) return true;
        if (o instanceof CharSequence) return ((CharSequence) o).length() == 0;
        if (o instanceof Collection) return ((Collection<?>) o).isEmpty();
        if (o instanceof Map) return ((Map<?, ?>) o).isEmpty();
        if (o.getClass().isArray()) return Array.getLength(o) == 0;
        if (o instanceof Number) return ((Number) o).doubleValue() == 0;
        return false;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    public static boolean isIntNum(String s) {
        return s != null && s.matches("-?\\d+");
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileValid(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /**
     * A login name: a mobile number or an account of 4 to 30 letters, digits, '_', '@' or '.'.
     */
    public static boolean isUserNameValid(String s) {
        return s != null && s.matches("[A-Za-z0-9_@.]{4,30}");
    }

    /**
     * A person's name: Chinese characters or letters, '·' and spaces, at most 20.
     */
    public static boolean isValidName(String s) {
        return s != null && s.matches("[\\u4e00-\\u9fa5A-Za-z·\\s]{1,20}");
    }

    /**
     * 8 to 16 letters and digits with at least one lower-case letter, one upper-case letter and one
     * digit.
     */
    public static boolean isValidPwd(String s) {
        return s != null && s.matches("(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[A-Za-z\\d]{8,16}");
    }
}
