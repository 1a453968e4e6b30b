package com.elrotec.plugable.api.livevideo;

import com.elrotec.framework.foundation.ExposedService;
import com.elrotec.plugable.api.livevideo.listener.ICategoryListener;
import com.elrotec.plugable.api.livevideo.listener.IChannelListener;

/**
 * Replacement for the live-video service interface: fetches the channel categories and a
 * category's channels, answering through the listeners.
 */
@ExposedService(impl = "com.elrotec.plugable.api.livevideo.server.LiveVideoService")
public interface IServiceLiveVideo {
    void getCategoryChannelList(String categoryId, IChannelListener listener, int count, int offset);

    void getCategory(ICategoryListener listener);
}
