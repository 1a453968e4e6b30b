package com.huawei.videocloud.framework.component.eventbus.data;

/**
 * Stand-in for the host's event bus message: an event with its type.
 */
public class EventMessage {
    private final String type;

    public EventMessage(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
