package com.huawei.videocloud.framework.utils;

import android.content.Context;

import com.huawei.videocloud.util.NetWorkUtils;

/**
 * Replacement for the host's network description helper: "none", "wifi" or "mobile".
 */
public final class NetStateUtils {
    private NetStateUtils() {
    }

    public static String getNetWorkState(Context context) {
        int type = NetWorkUtils.getCurrentNetType(context);
        return type == -1 ? "none" : type == 1 ? "wifi" : "mobile";
    }
}
