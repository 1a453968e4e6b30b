/*
 * Receives play-limit events (limited, or allowed to continue, per limit type) and a resetHmsUrl
 * call, each with an untyped Object payload.
 */
package com.elrotec.plugable.api.player.listener;

import com.huawei.videocloud.framework.widget.ReportPlayLimitType;

public interface IPlayLimitListener {
    void playLimited(ReportPlayLimitType type, Object o);

    void continuePlay(ReportPlayLimitType type, Object o);

    void resetHmsUrl(Object o);
}
