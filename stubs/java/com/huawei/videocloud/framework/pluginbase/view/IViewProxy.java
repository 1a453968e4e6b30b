package com.huawei.videocloud.framework.pluginbase.view;

import android.view.View;

/**
 * Replacement for the host framework's view contract: a view built on first use and driven through
 * the host page's lifecycle.
 */
public interface IViewProxy {
    View getView();

    void pause();

    void resume();

    void destroy();
}
