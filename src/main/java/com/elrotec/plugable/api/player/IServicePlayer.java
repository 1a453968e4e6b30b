package com.elrotec.plugable.api.player;

import android.app.Activity;

import com.huawei.videocloud.framework.pluginbase.service.IVideoBaseService;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.elrotec.framework.foundation.ExposedService;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.listener.IPlayLimitListener;
import com.elrotec.plugable.api.player.view.IPlayerView;

/**
 * 播放模块供外暴露接口
 */
@ExposedService(impl = "com.huawei.odin.plugable.player.PlayerService")
public interface IServicePlayer extends IVideoBaseService {
    /**
     * PlayReady服务器属性关键字
     */
    String PROPERTY_KEY_PLAY_READY_SERVER = "property_key_play_ready_server";

    /**
     * JSESSIONID
     */
    String PROPERTY_KEY_J_SESSION_ID = "property_key_j_session_id";

    /**
     * 获取PlayerInfo对象
     *
     * @return PlayerInfo
     */
    PlayerInfo getCurrentPlayerInfo();

    /**
     * 判断 入参PlayerInfo是否与当前播放对象相同
     *
     * @param info PlayerInfo对象
     * @return 返回true 表示两者相同 false 表示两者不同
     */
    boolean isSameAsCurPlayerInfo(PlayerInfo info);

    /**
     * 获取播放器MiniView
     *
     * @param activity activity
     * @return IPlayerView 播放器View
     */
    IPlayerView getMiniPlayerView(Activity activity);

    /**
     * Returns the view used for short video playback inside the given activity.
     */
    IPlayerView getShortVideoView(Activity activity);

    /**
     * Starts and pauses playback in the short video view returned by getShortVideoView.
     */
    void startShortVideoPlay();

    void pauseShortVideoPlay();

    /**
     * The two hash codes identify the upper and lower short video views to release, so a caller
     * has to pass the values of the views it created.
     */
    void clearShortVideoView(int topViewHashCode, int downViewHashCode);

    /**
     * Releases only the short video view currently in use, with no need for hash codes.
     */
    void clearCurrentShortVideoView();

    /**
     * Stores the playback position and total time for a media id so short video playback can
     * resume from that position later.
     */
    void cacheVodBookmark(String mediaId, int position, int totalTime);

    /**
     * 获取小视频当前播放位置
     *
     * @return 当前位置
     */
    int getCurShortVodPosition();

    /**
     * 设置小视频当前播放位置
     *
     * @param position 当前位置
     */
    void setCurShortVodPosition(int position);

    /**
     * 提供给追看模块使用的获取播放器小窗接口
     *
     * @param activity activity
     * @return IPlayerView 播放器View
     */
    IPlayerView getCatchuptvMiniPlayerView(Activity activity);

    /**
     * 提供给查询模块使用的获取播放器小窗接口
     *
     * @param activity activity
     * @return IPlayerView 播放器View
     */
    IPlayerView getSearchMiniPlayerView(Activity activity);

    /**
     * 上报播放限制
     *
     * @param controlCode      控制码
     * @param reportPlayLimitType {@link ReportPlayLimitType}
     * @param playLimitListener 上报结果监听
     */
    void reportPlayLimit(int controlCode,
        ReportPlayLimitType reportPlayLimitType, IPlayLimitListener playLimitListener);

    /**
     * 开启Hms计时器
     */
    void startRestHmsTimer();

    /**
     * 关闭Hms计时器
     */
    void stopRestHmsTimer();

}
