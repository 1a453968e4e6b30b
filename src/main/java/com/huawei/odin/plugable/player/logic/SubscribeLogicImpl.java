/*
 * Connects the player's subscription checks to a subscribe service fetched by key from the
 * framework registry. init stores that service once, and the other methods forward to it, so init
 * must run before isVip or jumpToSubscribePage.
 */
package com.huawei.odin.plugable.player.logic;

import android.app.Activity;

import com.huawei.odin.plugable.player.logic.api.ILogicSubscribe;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;

/**
 * 订阅业务逻辑，与订阅进行交互
 *
 */
public class SubscribeLogicImpl extends BaseLogic implements ILogicSubscribe
{
    private IServiceSubscribe subscribeService;

    @Override
    public void init()
    {
        // The cast expects the registered object to implement IServiceSubscribe; any other type
        // throws ClassCastException here.
        subscribeService = (IServiceSubscribe) Framework.getInstance().findService("subscribe.IServiceSubscribe");
    }

    @Override
    public boolean isVip()
    {
        return subscribeService.isVip();
    }

    @Override
    public void jumpToSubscribePage(Activity activity, String channelName, String playType)
    {
        // 第二个参数为来源模块名，固定填写为"play"
        subscribeService.jumpToSubscribePage(activity, "play", channelName, playType);
    }
}
