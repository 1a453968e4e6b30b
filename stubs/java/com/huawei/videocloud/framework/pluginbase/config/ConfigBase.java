package com.huawei.videocloud.framework.pluginbase.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.videocloud.ui.App;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the host framework's config base: put/getString/getObj keep values in memory;
 * the *WithSP members use the SharedPreferences file named by the constructor, opened on the
 * application context at each call (so constructing needs no Context).
 */
public abstract class ConfigBase {
    private final String spName;

    private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());

    protected ConfigBase(String spName) {
        this.spName = spName;
    }

    protected void put(String key, Object value) {
        values.put(key, value);
    }

    protected Object getObj(String key) {
        return values.get(key);
    }

    protected String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    protected void putWithSP(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    protected String getStringWithSP(String key) {
        return prefs().getString(key, null);
    }

    protected boolean getBooleanWithSP(String key) {
        return prefs().getBoolean(key, false);
    }

    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
