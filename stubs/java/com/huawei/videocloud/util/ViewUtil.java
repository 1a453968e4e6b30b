package com.huawei.videocloud.util;

import com.huawei.videocloud.ui.App;

/**
 * Replacement for the host's screen scale helper: the screen width over the 1080-pixel design
 * width.
 */
public final class ViewUtil {
    private static final float DESIGN_WIDTH = 1080f;

    private static final ViewUtil INSTANCE = new ViewUtil();

    private ViewUtil() {
    }

    public static ViewUtil getInstance() {
        return INSTANCE;
    }

    public float getScaleRate() {
        return App.getContext().getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }
}
