package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * Replacement for the video SDK's picture data: a play bill's poster URLs and a channel logo's
 * URLs, each comma-separated.
 */
public class Picture implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String poster;

    private final String url;

    public Picture(String poster, String url) {
        this.poster = poster;
        this.url = url;
    }

    public String getPoster() {
        return poster;
    }

    public String getUrl() {
        return url;
    }
}
