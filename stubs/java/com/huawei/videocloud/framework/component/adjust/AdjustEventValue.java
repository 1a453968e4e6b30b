package com.huawei.videocloud.framework.component.adjust;

/**
 * Stand-in for the host's Adjust analytics values: the source tags the host pages report.
 */
public enum AdjustEventValue {
    PLAY_FROM_HOME("play_from_home");

    private final String value;

    AdjustEventValue(String value) {
        this.value = value;
    }

    public String stringValue() {
        return value;
    }
}
