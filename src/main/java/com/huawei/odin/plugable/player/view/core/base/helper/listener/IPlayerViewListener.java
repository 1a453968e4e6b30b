/*
 * Declares the playback lifecycle, subscription, login, location and network callbacks a player
 * view reacts to; PlayerViewListenerProxy implements them by forwarding each call to its
 * registered mini and full-screen listeners.
 */
package com.huawei.odin.plugable.player.view.core.base.helper.listener;

import com.huawei.odin.plugable.player.logic.api.data.PErrorMsg;
import com.huawei.odin.plugable.player.logic.core.PlayerContext;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.elrotec.plugable.api.player.data.PlayerInfo;

/**
 * 播放器View监听回调
 */
public interface IPlayerViewListener {
    /**
     * 播放前置准备完成
     */
    void onPlayerPrepare(PlayerInfo playerInfo);

    /**
     * 播放开始
     */
    void onPlayerPlaying();

    /**
     * 播放缓冲
     *
     * @param percent    缓冲百分比
     * @param isPlaySync 播放器是否在播放中
     */
    void onPlayerBuffering(int percent, boolean isPlaySync);

    /**
     * 播放暂停
     */
    void onPlayerPause();

    /**
     * 播放受限导致的暂停
     */
    void onPlayerPauseByPlayLimit();

    /**
     * 播放继续中
     */
    void onPlayResuming();

    /**
     * 播放继续已完成（已播放）
     */
    void onPlayResumed();

    /**
     * 播放失败
     *
     * @param msg 错误信息
     */
    void onPlayerError(PErrorMsg msg);

    /**
     * 播放完成
     */
    void onPlayerComplete();

    /**
     * 播放未订购
     */
    void onPlayerUnSubscribe();

    /**
     * 播放鉴权成功
     */
    void onPlayerAuthSuccess();

    /**
     * 播放未登录
     */
    void onPlayerUnLogin();

    /**
     * 播放地域鉴权失败
     */
    void onLocationAuthFailed();

    /**
     * 播放网络无连接
     */
    void onNoNetWork();

    /**
     * Both the limit type and the PlayerContext are handed to implementers; the proxy passes them
     * through unchanged to each registered view listener.
     */
    void onPlayLimit(ReportPlayLimitType limtType, PlayerContext playerContext);

    void onPlayFreeShowSubscribeFromNoVip(ReportPlayLimitType limitType, PlayerContext playerContext);

    /**
     * Receives only the PlayerContext; the proxy forwards it to the mini listener first, then the
     * full one.
     */
    void onResetHms(PlayerContext playerContext);
}
