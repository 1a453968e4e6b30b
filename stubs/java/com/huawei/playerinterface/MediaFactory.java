package com.huawei.playerinterface;

import android.content.Context;

/**
 * Stand-in for the player engine SDK's factory: every player it makes is an HlsDmpPlayer, whatever
 * the codec type (1 = software, 2 = hardware decoding).
 */
public final class MediaFactory {
    private MediaFactory() {
    }

    public static DmpPlayer create(Context context, int codecType, String url) {
        return new HlsDmpPlayer(url);
    }
}
