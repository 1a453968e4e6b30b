package com.huawei.odin.plugable.player.logic.api.listener;

import com.huawei.odin.plugable.player.logic.api.data.PErrorMsg;
import com.huawei.odin.plugable.player.logic.core.PlayerContext;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.elrotec.plugable.api.player.data.PlayerType;

/**
 * Player监听器接口
 */
public interface IPlayerListener {
    /**
     * 播放准备好
     *
     * @param playerType 当前播放的video类型
     */
    void onPlayPrepared(PlayerType playerType);

    /**
     * 开始播放
     */
    void onPlayStart();

    /**
     * 继续播放
     */
    void onPlayContinue(ReportPlayLimitType limitType, PlayerContext playerContext);

    /**
     * 播放异常
     */
    void onPlayError(PErrorMsg errorMsg);

    /**
     * 播放完成
     */
    void onPlayComplete();

    /**
     * 缓冲播放
     *
     * @param progress 缓冲进度
     * @param isShow 缓冲ui的显示或者隐藏
     */
    void onPlayBuffering(int progress, boolean isShow);

    /**
     * 播放限制 对vip或者订购资源
     * @param limitType 限制类型
     * @param playerContext 限制附加信息
     */
    void onPlayLimit(ReportPlayLimitType limitType, PlayerContext playerContext);

    /**
     * 重置HMS播放地址
     * @param playerContext 重置播放时携带的数据
     */
    void resetHmsUrl(PlayerContext playerContext);

    /**
     * 非vip用户免费播放时提示订购
     */
    void onPlayFreeShowSubscribeFromNoVip(ReportPlayLimitType limitType, PlayerContext playerContext);
}
