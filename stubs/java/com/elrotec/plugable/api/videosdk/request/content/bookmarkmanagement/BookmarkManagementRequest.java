package com.elrotec.plugable.api.videosdk.request.content.bookmarkmanagement;

/**
 * Replacement for the video SDK's bookmark request: ADD or DELETE the bookmark of a content, with
 * the position in seconds for ADD.
 */
public class BookmarkManagementRequest {
    private String action;

    private int bookMarkType;

    private String contentid;

    private String fathervodid;

    private String time;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBookMarkType(int bookMarkType) {
        this.bookMarkType = bookMarkType;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setFathervodid(String fathervodid) {
        this.fathervodid = fathervodid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
