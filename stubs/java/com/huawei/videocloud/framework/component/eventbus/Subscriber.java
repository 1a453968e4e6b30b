package com.huawei.videocloud.framework.component.eventbus;

/**
 * Stand-in for the host's event bus subscription: a listener on a bus, which gets events once
 * registered.
 */
public class Subscriber {
    private final EventBus bus;
    private final IEventListener listener;

    Subscriber(EventBus bus, IEventListener listener) {
        this.bus = bus;
        this.listener = listener;
    }

    public void register() {
        bus.add(this);
    }

    IEventListener getListener() {
        return listener;
    }
}
