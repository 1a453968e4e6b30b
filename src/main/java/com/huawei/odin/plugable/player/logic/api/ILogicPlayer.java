/*
 * Playback contract the rest of the plug-in calls to play content. setDataSource starts authorised
 * play of a PlayerInfo, and later calls stop, suspend, resume, pause, start or seek it. The
 * getters report state, position, duration, bitrates, subtitles, tracks and scale mode. The
 * short-video calls work on player views tracked by list position. In the tests, positions and
 * durations are in milliseconds, stop returns the state to init, and a suspended play keeps its
 * position until resume.
 */
package com.huawei.odin.plugable.player.logic.api;

import android.view.ViewGroup;

import com.huawei.odin.plugable.player.logic.api.data.PlayerState;
import com.huawei.odin.plugable.player.logic.core.PlayerContext;
import com.huawei.videocloud.framework.widget.UserBenefitsResult;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.view.IPlayerView;

import java.util.List;

/**
 * 播放器对外接口
 */
public interface ILogicPlayer {
    /**
     * 显示比例
     */
    enum ScaleMode {
        /**
         * The values are the ones handed to the engine's SCALE_MODE parameter.
         */
        fullScreen(1), keepScale(0);
        int value;

        /**
         * Runs once per constant, storing 1 for fullScreen and 0 for keepScale.
         */
        private ScaleMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 根据用户权益决定直接播放、上报限制或提示订购
     */
    UserBenefitsResult doUserBenefits();

    /**
     * 播放短视频View
     */
    void playShortVideo(IPlayerView shortVideoView);

    /**
     * 释放不是按照传入位置集合，之外的播放视频View
     */
    void clearShortVideoView(int firstPos, int lastPos);

    /**
     * 关闭当前播放的短视频View，重置当前短视频位置
     */
    void clearCurrentShortVideoView();

    /**
     * 暂停短视频播放
     */
    void pauseShortVideo();

    /**
     * 暂停后又重新启动短视频播放
     */
    void startShortVideo();

    boolean isSameAsCurPlayerInfo(PlayerInfo pInfo);

    /**
     * 设置播放内容并开始鉴权播放
     */
    void setDataSource(PlayerInfo playerinfo);

    /**
     * 重新播放上次缓存的直播
     */
    void playLast();

    /**
     * 用新的url播放
     */
    void replaceUrlAndPlay(PlayerContext playerContext);

    String getHmsUrl();

    void continuePlay(String playerUrl, int seekValue);

    void stopByPlayLimit();

    void stop();

    void suspend();

    /**
     * In the tests, seekAndPlay(30000) on a 60000 ms VOD leaves the position near 30000 and the
     * engine playing.
     */
    void seekAndPlay(int msec);

    void seekAndPlayContinue(int msec);

    void setIsTstvInPlayInfo(boolean isTstv);

    /**
     * suspend之后恢复，根据用户权益直接播放或上报限制。
     */
    void resume();

    void resumeContinue();

    void pause();

    void start();

    void attachSurfaceView(ViewGroup parentView);

    void removeSurfaceView(ViewGroup parentView);

    void subscribeSuccess();

    PlayerInfo getPlayerInfo();

    PlayerState getPlayerState();

    /**
     * 设置显示比例
     */
    void setScreenMode(ScaleMode screenScaleType);

    List<String> getSupportBitrateTypes();

    void setBitRate(String bitratename);

    int getDuration();

    int getCurrentPosition();

    List<String> getSubtitleList();

    void setSubtitle(String subtitle);

    List<String> getAudioTrackList();

    void setTrack(String track);

    /**
     * 获取显示比例
     */
    ScaleMode getCurrentScreenMode();

    String getCurrentSubtitle();

    String getCurrentTrack();

    int getCurShortVodPosition();

    void setCurShortVodPosition(int position);
}
