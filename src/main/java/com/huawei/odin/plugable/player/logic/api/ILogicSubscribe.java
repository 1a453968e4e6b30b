/*
 * Asks whether the user is VIP and opens the subscribe page for a channel and play type.
 */
package com.huawei.odin.plugable.player.logic.api;

import android.app.Activity;

/**
 * 订阅逻辑接口
 */
public interface ILogicSubscribe {
    boolean isVip();

    /**
     * 跳转到订购页面
     */
    void jumpToSubscribePage(Activity activity, String channelName, String playType);
}
