package com.huawei.videocloud.framework.pluginbase.logic;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement for the host framework's message hub: every registered Handler gets its own copy of
 * each message, posted to that handler's looper.
 */
public final class HandlerManager {
    private static final HandlerManager INSTANCE = new HandlerManager();

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private HandlerManager() {
    }

    public static HandlerManager getInstance() {
        return INSTANCE;
    }

    public void register(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unRegister(Handler handler) {
        handlers.remove(handler);
    }

    public void sendMessage(int what, Object obj) {
        for (Handler handler : handlers) {
            handler.sendMessage(Message.obtain(handler, what, obj));
        }
    }
}
