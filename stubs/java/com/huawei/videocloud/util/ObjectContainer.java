package com.huawei.videocloud.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the host's object container: keeps objects handed between pages under a
 * process-wide key.
 */
public final class ObjectContainer {
    private static final AtomicLong NEXT_KEY = new AtomicLong();
    private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<>();

    private ObjectContainer() {
    }

    public static long push(Object object) {
        long key = NEXT_KEY.incrementAndGet();
        OBJECTS.put(key, object);
        return key;
    }

    public static Object get(long key) {
        return OBJECTS.get(key);
    }
}
