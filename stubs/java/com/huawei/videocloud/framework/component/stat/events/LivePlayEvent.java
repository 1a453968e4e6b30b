package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stand-in for the host's statistics event for a live channel's play time.
 */
public class LivePlayEvent extends StatEvent {
    public void setPlayTime(String playTime) {
        put("playTime", playTime);
    }

    public void setBitrate(String bitrate) {
        put("bitrate", bitrate);
    }

    public void setChannelName(String channelName) {
        put("channelName", channelName);
    }
}
