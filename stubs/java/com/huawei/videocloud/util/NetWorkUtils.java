package com.huawei.videocloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Replacement for the host's network type helper: -1 no network, 1 Wi-Fi, else the active
 * network's ConnectivityManager type (0 for mobile).
 */
public final class NetWorkUtils {
    private NetWorkUtils() {
    }

    public static int getCurrentNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // TYPE_WIFI is 1 and TYPE_MOBILE is 0.
        return info.getType();
    }
}
