package com.elrotec.plugable.api.videosdk.data;

import java.util.List;

/**
 * Replacement for the video SDK's logical (live) channel: its ids, name, price, logo and streams.
 */
public class LogicalChannel {
    private final String contentId;

    private final String name;

    private final String chanNo;

    private final String price;

    private final Picture logo;

    private final List<PhysicalChannel> physicalChannels;

    public LogicalChannel(String contentId, String name, String chanNo, String price, Picture logo,
            List<PhysicalChannel> physicalChannels) {
        this.contentId = contentId;
        this.name = name;
        this.chanNo = chanNo;
        this.price = price;
        this.logo = logo;
        this.physicalChannels = physicalChannels;
    }

    public String getContentId() {
        return contentId;
    }

    public String getName() {
        return name;
    }

    public String getChanNo() {
        return chanNo;
    }

    public String getPrice() {
        return price;
    }

    public Picture getLogo() {
        return logo;
    }

    public List<PhysicalChannel> getPhysicalChannels() {
        return physicalChannels;
    }
}
