package com.huawei.videocloud.framework.widget;

/**
 * Replacement for the host's play-limit report type. AuthSuccess, StartPlayer, SeekAndPlayer,
 * CycleReport and WifiToMobile start a play period; StopPlayer and MobileToWifi end it.
 */
public enum ReportPlayLimitType {
    AuthSuccess,
    StartPlayer,
    SeekAndPlayer,
    CycleReport,
    StopPlayer,
    WifiToMobile,
    MobileToWifi
}
