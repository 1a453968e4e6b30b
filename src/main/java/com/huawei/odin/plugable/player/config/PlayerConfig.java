/*
 * Holds player settings in one shared instance. The session id, server string and last live video
 * go through the base class's put and get calls, while the selected bitrate, full-player guide
 * flag and entry source go through its *WithSP calls. The app context, channel data and current
 * live page are plain fields kept only in this object. Callers reach it only through getInstance.
 */
package com.huawei.odin.plugable.player.config;

import android.content.Context;

import com.huawei.odin.plugable.player.logic.core.PlayerContext;
import com.huawei.videocloud.framework.pluginbase.config.ConfigBase;
import com.elrotec.plugable.api.livevideo.data.ChannelData;

public class PlayerConfig extends ConfigBase {
    /**
     * Created eagerly when the class loads and given the name "PlayerConfig"; the constructor is
     * private, so every caller shares this one object and its fields.
     */
    private static final PlayerConfig OURINSTANCE = new PlayerConfig("PlayerConfig");

    private Context appContext;

    /**
     * Stays -1 until setCurLivePage is first called. Like appContext and mChannelData, it is never
     * handed to the base class, so it exists only in this object.
     */
    private int mCurLivePage = -1;

    private ChannelData mChannelData;

    private PlayerConfig(String spName) {
        super(spName);
    }

    public static PlayerConfig getInstance() {
        return OURINSTANCE;
    }

    // region 存取SharedPreferences

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context context) {
        appContext = context;
    }

    public String getSessionId() {
        return getString(ConfigKey.PLAYER_SESSION_ID);
    }

    public void setSessionId(String sessionId) {
        put(ConfigKey.PLAYER_SESSION_ID, sessionId);
    }

    public String getPlayReadyServer() {
        return getString(ConfigKey.PLAYER_PLAY_READY_SERVER);
    }

    public ChannelData getChannelData() {
        return mChannelData;
    }

    public void setChannelData(ChannelData channelData) {
        this.mChannelData = channelData;
    }

    public void setPlayReadyServer(String playReadyServer) {
        put(ConfigKey.PLAYER_PLAY_READY_SERVER, playReadyServer);
    }

    public void setLastLiveVideo(PlayerContext playerContext) {
        put(ConfigKey.PLAYER_LIVE_VIDEO_HISTORY, playerContext);
    }

    /**
     * Casts whatever getObj returns for the history key to PlayerContext; within this class only
     * setLastLiveVideo writes that key.
     */
    public PlayerContext getLastLiveVideo() {
        return (PlayerContext) getObj(ConfigKey.PLAYER_LIVE_VIDEO_HISTORY);
    }

    /**
     * Written and read with the *WithSP pair, like the guide and player-from keys.
     */
    public void setSelectedBitrate(String bitrate) {
        putWithSP(ConfigKey.PLAYER_SELECTED_BITRATE, bitrate);
    }
    public String getSelectedBitrate() {
        return getStringWithSP(ConfigKey.PLAYER_SELECTED_BITRATE);
    }

    public void setFullPlayerGuide(boolean state) {
        putWithSP(ConfigKey.FULL_PLAYER_GUIDE, state);
    }

    public boolean getFullPlayerGuide() {
        return getBooleanWithSP(ConfigKey.FULL_PLAYER_GUIDE);
    }

    public void setPlayerFrom(String from) {
        putWithSP(ConfigKey.PLAYER_FROM, from);
    }
    public String getPlayerFrom() {
        return getStringWithSP(ConfigKey.PLAYER_FROM);
    }

    public int getCurLivePage() {
        return mCurLivePage;
    }

    public void setCurLivePage(int curLivePage) {
        mCurLivePage = curLivePage;
    }

    // endregion

    // region 键名
    private static final class ConfigKey {
        /**
         * The prefix is part of only the first three key names; the bitrate, guide and from keys
         * use their literal strings, so changing either form changes which stored entry is read.
         */
        private static final String PLAYER_KEY_PREFIX = "key_player_";

        private static final String PLAYER_SESSION_ID = PLAYER_KEY_PREFIX + "session_id";
        private static final String PLAYER_PLAY_READY_SERVER = PLAYER_KEY_PREFIX + "play_ready_server";
        private static final String PLAYER_LIVE_VIDEO_HISTORY = PLAYER_KEY_PREFIX + "live_video_history";
        private static final String PLAYER_SELECTED_BITRATE = "selected_bitrate";
        private static final String FULL_PLAYER_GUIDE = "key_live_video_full_player_guide";
        private static final String PLAYER_FROM = "key_live_video_from";
    }
    // endregion
}
