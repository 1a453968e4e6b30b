package com.elrotec.plugable.api.videosdk.request.livevideo.authorizeandplay;

/**
 * Replacement for the video SDK's authorize-and-play request: asks the play URL of a content's
 * media.
 */
public class AuthorizeAndPlayRequest {
    private String contentId;

    private String mediaId;

    private String businessType;

    private String contentType;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
