package com.huawei.videocloud.framework.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Replacement for the host's collection helper.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }
}
