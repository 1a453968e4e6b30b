package com.huawei.videocloud.framework.utils.system;

import android.content.Context;

import com.huawei.videocloud.ui.App;

/**
 * Replacement for the host's environment helper.
 */
public final class EnvironmentEx {
    private EnvironmentEx() {
    }

    public static Context getApplicationContext() {
        return App.getContext();
    }
}
