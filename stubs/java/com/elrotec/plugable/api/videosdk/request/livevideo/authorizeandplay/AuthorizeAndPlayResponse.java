package com.elrotec.plugable.api.videosdk.request.livevideo.authorizeandplay;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

/**
 * Replacement for the video SDK's authorize-and-play answer: the play URL and product id.
 */
public class AuthorizeAndPlayResponse extends BaseVideoResponse {
    private String playUrl;

    private String productId;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
