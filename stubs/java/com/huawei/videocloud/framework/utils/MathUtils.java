package com.huawei.videocloud.framework.utils;

/**
 * Replacement for the host's number parsing helper; it never throws.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /** The parsed int, or 0 for null or invalid text. */
    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The parsed double, or defaultValue for null or invalid text. */
    public static double parseDouble(String s, double defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
