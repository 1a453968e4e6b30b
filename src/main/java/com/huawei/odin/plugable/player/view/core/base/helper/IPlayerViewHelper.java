package com.huawei.odin.plugable.player.view.core.base.helper;

import android.app.Activity;
import android.view.ViewGroup;

import com.huawei.odin.plugable.player.config.PlayerConstants;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayer;
import com.huawei.odin.plugable.player.view.core.base.helper.listener.IFullPlayerViewListener;
import com.huawei.odin.plugable.player.view.core.base.helper.listener.IMiniPlayerViewListener;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;

import java.util.List;

/**
 * Contract between the player views and the playback logic; both the full-screen and the mini view
 * drive playback through it.
 */
public interface IPlayerViewHelper {
    /**
     * 注册全屏播放界面的监听.
     */
    void setFullListener(IFullPlayerViewListener fullListener);

    /**
     * 注册小屏播放界面的监听.
     */
    void setMiniListener(IMiniPlayerViewListener miniListener, boolean needSync);

    /**
     * Sets the video the helper will play next; getCurrentPlayerInfo reports it afterwards.
     */
    void setDataSource(PlayerInfo playerInfo);

    /**
     * 获取当前播放视频的播放信息
     */
    PlayerInfo getCurrentPlayerInfo();

    /**
     * 调整播放亮度
     */
    int adjustLight(Activity activity, float percent);

    /**
     * 开始调整播放亮度
     */
    int adjustLightStart(Activity activity);

    /**
     * 调整播放进度
     */
    int adjustProgress(float percent);

    /**
     * 调整播放音量
     */
    int adjustVolume(float percent);

    /**
     * 开始调整播放音量
     */
    int adjustVolumeStart();

    /**
     * Tells the caller which view layout, full or mini, the helper is driving.
     */
    PlayerConstants.PlayerViewType getPlayerViewType();

    /**
     * 获取当前视频可以播放的码率列表
     */
    List<String> getSupportBitrateList();

    /**
     * 设置当前视频播放的码率
     */
    void setBitrate(String definition);

    /**
     * 设置播放字幕
     */
    void setSubtitle(String subName);

    /**
     * 获取点播视频播放总时长
     */
    long getDuration();

    /**
     * 获取当前视频的播放进度
     */
    long getCurrentPosition();

    /**
     * 播放
     */
    void start();

    /**
     * 播放或暂停
     */
    void playOrPause();

    boolean isPlaying();

    void resume();

    void resumeView();

    void suspend();

    /**
     * 设置当前短视频的播放位置
     */
    void setCurShortVodPosition(int position);

    /**
     * 获取显示比例
     */
    ILogicPlayer.ScaleMode getScreenMode();

    /**
     * 设置显示比例
     */
    void setScreenMode(ILogicPlayer.ScaleMode scaleMode);

    void setTrack(String trackName);

    /**
     * Pages the channel list: count entries from offset; results arrive through the
     * full-screen listener.
     */
    void getCategoryChannelList(String categoryId, int count, int offset);

    /**
     * Fetches a category's channels without paging arguments.
     */
    void getCategoryChannelList(String categoryId);

    void getChannelCategories();

    /**
     * end may finish asynchronously, while endAtOnce releases playback immediately.
     */
    void end();

    void endAtOnce();

    ChannelData getCurChannelData();

    void setCurChannelData(ChannelData curChannelData);

    ChannelInfo getCurChannelInfo();

    int getLivePager();

    void setLivePager(int pager);

    void initLight(Activity activity);

    int getLivePlaybackTime();

    void setLivePlaybackTime(int mLivePlaybackTime);

    /**
     * Buffering and pause flags are shared state, so the full and mini views see the same values
     * after a switch.
     */
    boolean isPlayBuffing();

    void setPlayBuffing(boolean playBuffing);

    /**
     * Records that playback paused because the view itself paused, so resumeView can tell it apart
     * from a user pause.
     */
    boolean getPlayPauseByViewPause();

    void setPlayPauseByViewPause(boolean playPauseByViewPause);

    /**
     * Set when login changes while paused, so the next resume can re-check authorization.
     */
    boolean getLoginStateChangedAfterPause();

    void setLoginStateChangedAfterPause(boolean loginStateChangedAfterPause);

    boolean getLivePlayPause();

    void setLivePlayPause(boolean livePlayPause);

    /**
     * Attach to the new root view on each view switch, so the video surface follows the visible
     * layout.
     */
    void attachSurfaceView(ViewGroup rootView);

    void autoHideOperView(boolean isEnable);

    /**
     * Switch gravitySensor feature.
     *
     * @param isOpen is open
     */
    void switchGravitySensor(boolean isOpen);

    /**
     * jump To SubPage
     *
     * @param act activity
     * @param playType play type
     */
    void jumpToSubPage(Activity act, String playType);

    void jumpToLoginPage(String playType, String movieName);

    /**
     * 进入后台后，暂停计时器
     */
    void pauseLiveSeekbarTimer(boolean isInit);

    /**
     * 启动liveSeekbar计时器
     */
    void startLiveSeekbarTimer();

    /**
     * liveSeeKbar 是否启用
     */
    boolean getLiveSeekbarEnable();

    void setLiveSeekbarEnable(boolean liveSeekbarEnable);

    void share(Activity act, PlayerConstants.ShareType shareType);

    /**
     * To determine whether full screen play livevideo shared according to configfile
     *
     * @return whether full screen play livevideo shared
     */
    boolean isLiveShareOpen();

    /**
     * To determine whether full screen play short video shared according to configfile
     *
     * @return whether full screen play short video shared
     */
    boolean isShortVideoShareOpen();

    /**
     * To determine whether current user is login
     *
     * @return whether current user is login
     */
    boolean isLogin();

    /**
     * To determine whether current user is vip
     *
     * @return whether current user is vip
     */
    boolean isVip();

    /**
     * Suspends playback due to a play limit rather than a user action.
     */
    void suspendByPlayLimit();

    /**
     * hide virtual key on navigation bar.
     */
    void hideVirtualKey();

    /**
     * set full screen state
     */
    void setFullScreen(boolean isFullScreen);
}
