package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stand-in for the host's statistics event for a video's play time.
 */
public class VideoPlayTimeEvent extends StatEvent {
    public void setPlayTime(String playTime) {
        put("playTime", playTime);
    }

    public void setBitrate(String bitrate) {
        put("bitrate", bitrate);
    }

    public void setMovieType(String movieType) {
        put("movieType", movieType);
    }

    public void setMovieName(String movieName) {
        put("movieName", movieName);
    }
}
