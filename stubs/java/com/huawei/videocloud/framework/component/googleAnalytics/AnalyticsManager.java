package com.huawei.videocloud.framework.component.googleAnalytics;

import com.elrotec.framework.plugable.Logger;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host's Google Analytics manager: keeps and logs the events it is sent, and
 * gives the user id from the host config.
 */
public final class AnalyticsManager {
    private static final String TAG = "AnalyticsManager";
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private final List<AnalyticsEvent> events = new CopyOnWriteArrayList<>();

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void sendEvent(AnalyticsEvent event) {
        events.add(event);
        Logger.i(TAG, event.getClass().getSimpleName() + " action=" + event.getAction()
                + " label=" + event.getLabel() + " value=" + event.getValue());
    }

    /** The events sent so far, oldest first. */
    public List<AnalyticsEvent> getEvents() {
        return events;
    }

    public String getUserId() {
        return (String) ConfigCenterWrapper.getInstance().get("cfg_top_user_id");
    }
}
