package com.huawei.odin.plugable.player.logic.api.listener;

import com.elrotec.plugable.api.player.data.PlayerType;

/**
 * 播放记录监听器接口
 */
public interface IPlayerRecordListener {
    /**
     * 播放准备
     *
     * @param playerType 当前播放的video类型
     */
    void onPlayerPrepareRecord(PlayerType playerType);

    /**
     * 开始播放
     *
     * @param playerType 当前播放的video类型
     * @param isTstv 是否时移
     */
    void onPlayerStartRecord(PlayerType playerType, boolean isTstv);

    /**
     * 结束播放
     *
     * @param playerType 当前播放的video类型
     * @param isTstv 是否时移
     */
    void onPlayerEndRecord(PlayerType playerType, boolean isTstv);
}
