package com.elrotec.plugable.api.videosdk.request.rewarduseractivity;

/**
 * Replacement for the video SDK's reward request: a user's activity and its play duration.
 */
public class RewardUserActivityRequest {
    private final String userId;

    private final String activity;

    private int playDuration;

    public RewardUserActivityRequest(String userId, String activity) {
        this.userId = userId;
        this.activity = activity;
    }

    public String getUserId() {
        return userId;
    }

    public String getActivity() {
        return activity;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }
}
