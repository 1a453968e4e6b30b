/*
 * Share operations: share the current play or a given VOD or short video from an activity with a
 * share type, plus checks that say whether live and short-video sharing are switched on.
 */
package com.huawei.odin.plugable.player.logic.api;

import android.app.Activity;

import com.huawei.odin.plugable.player.config.PlayerConstants.ShareType;
import com.elrotec.plugable.api.player.data.PlayerInfo;

/**
 * 分享逻辑接口
 */
public interface ILogicShare {
    /**
     * 分享当前播放的内容
     */
    void share(Activity activity, ShareType shareType);

    void shareVod(Activity activity, PlayerInfo playerInfo, ShareType shareType);

    void shareShortVideo(Activity activity, PlayerInfo playerInfo, ShareType shareType);

    boolean isLiveShareOpen();

    boolean isShortVideoShareOpen();
}
