/*
 * Contract for play-record work: it reports play-limit information for a player context, takes the
 * PlayerInfo and product id a record is made for, and has start and clear steps.
 */
package com.huawei.odin.plugable.player.logic.api;

import com.huawei.odin.plugable.player.logic.core.PlayerContext;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.elrotec.plugable.api.player.data.PlayerInfo;

/**
 * 播放记录逻辑接口
 */
public interface ILogicPlayerRecord {
    /**
     * 上报播放限制信息
     *
     * @param limitType 上报类型
     * @param playerContext 播放器上下文
     */
    void reportPlayLimit(ReportPlayLimitType limitType, PlayerContext playerContext);

    void startPlay();

    /**
     * 设置播放记录数据
     */
    void setRecordData(PlayerInfo playerInfo, String productId);

    void needClear(boolean need);

    void clear();
}
