package com.huawei.videocloud.framework.temp;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import stubdata.StubData;

/**
 * Stand-in for the host's config center. It loads stubs/data/config.json once: string values
 * stay Strings, JSON objects become Map&lt;String,String&gt;. It needs no setup. The host config
 * fetcher reads and writes the same values.
 */
public final class ConfigCenterWrapper {
    private static final ConfigCenterWrapper INSTANCE = new ConfigCenterWrapper();

    private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());

    private ConfigCenterWrapper() {
        JSONObject json = StubData.json("config.json");
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            values.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : String.valueOf(value));
        }
    }

    public static ConfigCenterWrapper getInstance() {
        return INSTANCE;
    }

    /** The config value, or null when it is unset. */
    public Object get(String key) {
        return values.get(key);
    }

    /** Keeps the value in memory; null unsets the key. */
    public void set(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    private static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
