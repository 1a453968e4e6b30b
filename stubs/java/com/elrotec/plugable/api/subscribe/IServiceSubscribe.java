package com.elrotec.plugable.api.subscribe;

import android.app.Activity;

import com.elrotec.framework.foundation.ExposedService;

/**
 * Replacement for the subscribe plug-in's service interface.
 */
@ExposedService(impl = "com.elrotec.plugable.api.subscribe.SubscribeService")
public interface IServiceSubscribe {
    boolean isVip();

    /** Opens the host subscribe page; from names the calling module. */
    void jumpToSubscribePage(Activity activity, String from, String channelName, String playType);
}
