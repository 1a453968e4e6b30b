package com.elrotec.plugable.api.videosdk;

import com.elrotec.framework.foundation.ExposedService;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;

/**
 * Replacement for the video SDK service interface: sends a request to the server and answers
 * through the callback (which may be null).
 */
@ExposedService(impl = "com.elrotec.plugable.api.videosdk.server.VideoSdkService")
public interface IServiceVideoSDK {
    void send(Object request, CallbackBridge cb);
}
