package com.elrotec.plugable.api.videosdk.request.reportplaylimit;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

/**
 * Replacement for the video SDK's play-limit answer: 0 to go on, -1 when the day's allowance is
 * used up, the report cycle in seconds and the reported duration.
 */
public class ReportPlayLimitResponse extends BaseVideoResponse {
    private int returnCode;

    private int reportCycle;

    private int playDuration;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReportCycle() {
        return reportCycle;
    }

    public void setReportCycle(int reportCycle) {
        this.reportCycle = reportCycle;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }
}
