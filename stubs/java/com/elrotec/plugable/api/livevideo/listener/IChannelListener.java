package com.elrotec.plugable.api.livevideo.listener;

import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;

/**
 * Replacement for the live-video service's channel list listener (method names as the callers
 * spell them).
 */
public interface IChannelListener {
    void onChannelFectchedSuccess(ResultData data);

    void onChannelFetchedFailed();

    void onGetChannelTotalCount(ResultData data);
}
