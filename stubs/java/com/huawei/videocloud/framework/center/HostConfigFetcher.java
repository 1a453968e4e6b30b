package com.huawei.videocloud.framework.center;

import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

/**
 * Stand-in for the host's config fetcher that the host hands to PlayerService.setConfigFetcher.
 * It reads and writes the host config held by {@link ConfigCenterWrapper} (loaded from
 * stubs/data/config.json), so a value set here is seen through both.
 */
public class HostConfigFetcher implements IConfigFetcher {
    @Override
    public Object get(String key, IConfigConsumer consumer) {
        return ConfigCenterWrapper.getInstance().get(key);
    }

    /** Keeps the value in memory for the rest of the process. */
    @Override
    public void set(String key, String value, IConfigConsumer consumer) {
        ConfigCenterWrapper.getInstance().set(key, value);
    }
}
