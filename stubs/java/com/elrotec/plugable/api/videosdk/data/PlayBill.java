package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * Replacement for the video SDK's play bill: one programme of a channel, its times in
 * yyyyMMddHHmmss (local time).
 */
public class PlayBill implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;

    private final String name;

    private final String starttime;

    private final String endtime;

    private final Picture picture;

    public PlayBill(String id, String name, String starttime, String endtime, Picture picture) {
        this.id = id;
        this.name = name;
        this.starttime = starttime;
        this.endtime = endtime;
        this.picture = picture;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public Picture getPicture() {
        return picture;
    }
}
