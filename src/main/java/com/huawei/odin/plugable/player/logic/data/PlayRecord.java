/*
 * Plain holder of five string fields describing one play record (record type, channel, play type,
 * next channel, product id), set through the constructor or setters and printed by toString, with
 * no checks or logic.
 */
package com.huawei.odin.plugable.player.logic.data;

/**
 * play record data class
 *
 */
public class PlayRecord {
    /**
     * record type
     */
    private String recordtype;

    /**
     * channel
     */
    private String channel;

    /**
     * play type
     */
    private String playtype;

    /**
     * next channel
     */
    private String nextchannel;

    /**
     * product id
     */
    private String productId;

    /**
     * All five values are stored as given, null included; the arguments follow the field order, so
     * callers must keep channel and next channel apart by position alone.
     */
    public PlayRecord(String recordtype, String channel, String playtype, String nextchannel,
                      String productId) {
        this.recordtype = recordtype;
        this.channel = channel;
        this.playtype = playtype;
        this.nextchannel = nextchannel;
        this.productId = productId;
    }

    public String getRecordtype() {
        return recordtype;
    }

    public String getChannel() {
        return channel;
    }

    public String getPlaytype() {
        return playtype;
    }

    public String getNextchannel() {
        return nextchannel;
    }

    public void setRecordtype(String recordtype) {
        this.recordtype = recordtype;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPlaytype(String playtype) {
        this.playtype = playtype;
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

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null' and an empty
        // one as ''.
        return "PlayRecord{" +
                "recordtype='" + recordtype + '\'' +
                ", channel='" + channel + '\'' +
                ", playtype='" + playtype + '\'' +
                ", nextchannel='" + nextchannel + '\'' +
                ", productId='" + productId + '\'' +
                '}';
    }
}
