package com.huawei.videocloud.framework.component.eventbus;

/**
 * Stand-in for the host's event bus factory: holds the app-wide common bus.
 */
public final class EventBusFactory {
    private static final EventBusFactory INSTANCE = new EventBusFactory();

    private final EventBus common = new EventBus();

    private EventBusFactory() {
    }

    public static EventBusFactory getInstance() {
        return INSTANCE;
    }

    public EventBus getCommon() {
        return common;
    }
}
