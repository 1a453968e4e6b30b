/*
 * Reports play time against the play limit for a player context, passing the result to a listener,
 * and starts or stops the RestHms timer. In the tests, the seconds of a report that failed are
 * added to the next report.
 */
package com.huawei.odin.plugable.player.logic.api;

import com.huawei.odin.plugable.player.logic.core.PlayerContext;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.elrotec.plugable.api.player.listener.IPlayLimitListener;

/**
 * 播放限制上报接口
 */
public interface IReportPlayLimit {
    void stopRestHmsTimer();

    void startRestHmsTimer();

    /**
     * 上报播放限制信息
     *
     * @param playDuration 播放时长
     * @param limtType 上报类型
     * @param listener 上报监听
     */
    void reportPlayLimit(PlayerContext playerContext, int playDuration, ReportPlayLimitType limtType,
            IPlayLimitListener listener);
}
