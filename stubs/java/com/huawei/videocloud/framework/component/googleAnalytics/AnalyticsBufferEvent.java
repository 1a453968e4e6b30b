package com.huawei.videocloud.framework.component.googleAnalytics;

/**
 * Stand-in for the host's analytics event for the start-up buffering time (value in milliseconds).
 */
public class AnalyticsBufferEvent extends AnalyticsEvent {
}
