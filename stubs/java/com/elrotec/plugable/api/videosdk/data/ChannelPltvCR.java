package com.elrotec.plugable.api.videosdk.data;

/**
 * Replacement for the video SDK's time-shift settings of a physical channel: enabled, valid and
 * length in seconds.
 */
public class ChannelPltvCR {
    private final String e;

    private final String va;

    private final String l;

    public ChannelPltvCR(String e, String va, String l) {
        this.e = e;
        this.va = va;
        this.l = l;
    }

    public String getE() {
        return e;
    }

    public String getVa() {
        return va;
    }

    public String getL() {
        return l;
    }
}
