package com.elrotec.plugable.api.videosdk.request.reportplaylimit;

/**
 * Replacement for the video SDK's play-limit report: the seconds played since the last report.
 */
public class ReportPlayLimitRequest {
    private int playDuration;

    private String userId;

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
