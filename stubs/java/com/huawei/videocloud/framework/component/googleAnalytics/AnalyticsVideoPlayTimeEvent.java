package com.huawei.videocloud.framework.component.googleAnalytics;

/**
 * Stand-in for the host's analytics event for the time a video played (value in minutes).
 */
public class AnalyticsVideoPlayTimeEvent extends AnalyticsEvent {
}
