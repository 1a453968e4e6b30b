package com.huawei.videocloud.framework.utils;

import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

/**
 * Replacement for the host's reward-points helper: enabled when the host config
 * "cfg_top_support_integral" is "1"; the user id is the config "cfg_top_user_id".
 */
public final class IntegralUtils {
    private IntegralUtils() {
    }

    public static boolean isIntegralEnable() {
        return "1".equals(ConfigCenterWrapper.getInstance().get("cfg_top_support_integral"));
    }

    public static String getUserId() {
        return (String) ConfigCenterWrapper.getInstance().get("cfg_top_user_id");
    }
}
