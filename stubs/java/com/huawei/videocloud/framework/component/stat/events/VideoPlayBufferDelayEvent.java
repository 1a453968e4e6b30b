package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stand-in for the host's statistics event for a video's start-up buffering time.
 */
public class VideoPlayBufferDelayEvent extends StatEvent {
    public void setBufferingDuration(String bufferingDuration) {
        put("bufferingDuration", bufferingDuration);
    }

    public void setMovieType(String movieType) {
        put("movieType", movieType);
    }

    public void setMovieName(String movieName) {
        put("movieName", movieName);
    }
}
