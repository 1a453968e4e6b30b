package com.huawei.videocloud.framework.component.stat;

import com.elrotec.framework.plugable.Logger;
import com.huawei.videocloud.framework.component.stat.events.StatEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host's statistics manager: keeps and logs the events it is sent.
 */
public final class StatManager {
    private static final String TAG = "StatManager";
    private static final StatManager INSTANCE = new StatManager();

    private final List<StatEvent> events = new CopyOnWriteArrayList<>();

    private StatManager() {
    }

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public void sendEvent(StatEvent event) {
        events.add(event);
        Logger.i(TAG, "sendEvent " + event);
    }

    /** The events sent so far, oldest first. */
    public List<StatEvent> getEvents() {
        return events;
    }
}
