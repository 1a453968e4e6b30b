package com.huawei.videocloud.framework.component.eventbus;

import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;

/**
 * Stand-in for the host's event bus listener: receives each event on the main thread.
 */
public interface IEventListener {
    void handlerMessage(EventMessage eventMessage);
}
