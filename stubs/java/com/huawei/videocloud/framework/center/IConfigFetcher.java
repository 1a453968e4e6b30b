package com.huawei.videocloud.framework.center;

/**
 * Replacement for the host's config access handed to a plug-in: get returns a String, a
 * Map&lt;String,String&gt; for map-valued keys, or null when the key is unset.
 */
public interface IConfigFetcher {
    Object get(String key, IConfigConsumer consumer);

    void set(String key, String value, IConfigConsumer consumer);
}
