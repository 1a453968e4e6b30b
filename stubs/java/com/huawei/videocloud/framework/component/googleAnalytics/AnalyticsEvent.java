package com.huawei.videocloud.framework.component.googleAnalytics;

/**
 * Stand-in for the host's Google Analytics event: an action, a label and a value.
 */
public class AnalyticsEvent {
    private String action;
    private String label;
    private String value;

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
