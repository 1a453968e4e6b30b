package com.huawei.videocloud.framework.pluginbase.logic;

/**
 * Replacement for the host framework's logic base class. BaseLogicCenter calls init() once after
 * creating the object; messages go to every Handler registered with HandlerManager.
 */
public abstract class BaseLogic {
    public void init() {
    }

    protected void sendMessage(int what, Object obj) {
        HandlerManager.getInstance().sendMessage(what, obj);
    }

    protected void sendEmptyMessage(int what) {
        HandlerManager.getInstance().sendMessage(what, null);
    }
}
