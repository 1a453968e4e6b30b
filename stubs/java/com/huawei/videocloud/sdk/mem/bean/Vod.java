package com.huawei.videocloud.sdk.mem.bean;

/**
 * Stand-in for the host SDK's VOD bean, handed to the host's VOD detail page.
 */
public class Vod {
    private int vodtype;
    private String type;
    private String id;

    public void setVodtype(int vodtype) {
        this.vodtype = vodtype;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
