package com.elrotec.plugable.api.videosdk.request.livevideo.playrecord;

/**
 * Replacement for the video SDK's play record request: a start, end or switch of playback.
 */
public class PlayRecordRequest {
    private String recordtype;

    private String channel;

    private String playtype;

    private String nextchannel;

    private String productId;

    public String getRecordtype() {
        return recordtype;
    }

    public void setRecordtype(String recordtype) {
        this.recordtype = recordtype;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPlaytype() {
        return playtype;
    }

    public void setPlaytype(String playtype) {
        this.playtype = playtype;
    }

    public String getNextchannel() {
        return nextchannel;
    }

    public void setNextchannel(String nextchannel) {
        this.nextchannel = nextchannel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
