/*
 * Serializable record of one media item's id, file format and video codec, set and read through
 * plain accessors. Its toString shows all three values in quotes.
 */
package com.elrotec.plugable.api.player.data;

import java.io.Serializable;

public class MediaInfo implements Serializable {
    private String mediaId;
    private String fileFormat;
    private String videoCodec;

    public String getMediaId() {
        return mediaId;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes (for example mediaId='null'),
        // because string concatenation turns a null reference into "null".
        return "MediaInfo{" +
                "mediaId='" + mediaId + '\'' +
                ", fileFormat='" + fileFormat + '\'' +
                ", videoCodec='" + videoCodec + '\'' +
                '}';
    }
}
