package com.huawei.videocloud.framework.component.stat.events;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's statistics event: named string fields, the table, user type and source
 * common to all events.
 */
public class StatEvent {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void setTableName(String tableName) {
        put("tableName", tableName);
    }

    public void setUserType(String userType) {
        put("userType", userType);
    }

    public void setSource(String source) {
        put("source", source);
    }

    protected void put(String name, String value) {
        fields.put(name, value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + fields;
    }
}
