package com.elrotec.plugable.api.subscribe;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the subscribe plug-in. The user is not a VIP.
 * jumpToSubscribePage starts the host subscribe page's Intent; nothing is bought.
 */
public class SubscribeService implements IServiceSubscribe {
    public static final String ACTION_SUBSCRIBE = "com.huawei.videocloud.action.SUBSCRIBE";

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public void jumpToSubscribePage(Activity activity, String from, String channelName, String playType) {
        Intent intent = new Intent(ACTION_SUBSCRIBE);
        intent.putExtra("from", from);
        intent.putExtra("channelName", channelName);
        intent.putExtra("playType", playType);
        activity.startActivity(intent);
    }
}
