package com.elrotec.framework.utils;

/**
 * Replacement for the host framework's string helper.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
