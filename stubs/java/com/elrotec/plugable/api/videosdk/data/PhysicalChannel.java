package com.elrotec.plugable.api.videosdk.data;

/**
 * Replacement for the video SDK's physical channel: one media stream of a logical channel.
 */
public class PhysicalChannel {
    private final String mediaId;

    private final String fileFormat;

    private final String videoCodec;

    private final ChannelPltvCR pltvCR;

    public PhysicalChannel(String mediaId, String fileFormat, String videoCodec, ChannelPltvCR pltvCR) {
        this.mediaId = mediaId;
        this.fileFormat = fileFormat;
        this.videoCodec = videoCodec;
        this.pltvCR = pltvCR;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public ChannelPltvCR getPltvCR() {
        return pltvCR;
    }
}
