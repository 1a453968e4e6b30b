/*
 * Implements the player service API by forwarding each call to shared singletons. PlayerConfig
 * holds the app context and session values, and PlayerLogicCenter supplies the player, bookmark
 * and play-limit logic. PlayerViewMgr builds the mini player views, and each getter picks the view
 * type. The service also takes part in configuration: setConfigFetcher registers the fetcher with
 * GlobalConfigWrapper and passes this service as the consumer, and registerReadableConfig lists
 * the keys it reads. GlobalConfigWrapper's plain getters return null until that registration has
 * happened.
 */
package com.huawei.odin.plugable.player;

import android.app.Activity;
import android.content.Context;

import com.huawei.odin.plugable.player.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.config.PlayerConstants;
import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayer;
import com.huawei.odin.plugable.player.view.core.PlayerViewMgr;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.IServicePlayer;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.listener.IPlayLimitListener;
import com.elrotec.plugable.api.player.view.IPlayerView;

public class PlayerService implements IServicePlayer {

    private static final String TAG = "PlayerService";

    /**
     * Only stores the context in the PlayerConfig singleton; nothing else is set up here.
     */
    public PlayerService(Context context) {
        PlayerConfig.getInstance().setAppContext(context);
    }

    /**
     * A null key is logged and ignored, and keys other than the two checked below are dropped
     * without a log. For both recognised keys the value is cast to String, so a value of another
     * type throws ClassCastException.
     */
    public void addProperty(String key, Object value) {
        if (key == null) {
            Logger.w(TAG, "addProperty, invalid key, ignore it.");
            return;
        }
        if (IServicePlayer.PROPERTY_KEY_J_SESSION_ID.equals(key)) {
            PlayerConfig.getInstance().setSessionId((String) value);
        } else if (IServicePlayer.PROPERTY_KEY_PLAY_READY_SERVER.equals(key)) {
            PlayerConfig.getInstance().setPlayReadyServer((String) value);
        }
    }

    @Override
    public void reportPlayLimit(int playDuration, ReportPlayLimitType reportPlayLimtType, IPlayLimitListener listener) {
        // The first argument to the play-limit logic is always null here; the duration, type and
        // listener pass through unchanged.
        PlayerLogicCenter.getInstance().getReportPlayLimitLogic().reportPlayLimit(null, playDuration, reportPlayLimtType, listener);
    }

    @Override
    public IPlayerView getCatchuptvMiniPlayerView(Activity activity) {
        // This getter and the live, search and short-video getters below all use getMiniPlayerView
        // and differ only in the view type they pass (catchup_tv, live, live_search, short_video).
        return PlayerViewMgr.getInstance().getMiniPlayerView(activity, PlayerConstants.PlayerViewType.catchup_tv);
    }

    @Override
    public IPlayerView getMiniPlayerView(Activity activity) {
        return PlayerViewMgr.getInstance().getMiniPlayerView(activity, PlayerConstants.PlayerViewType.live);
    }

    @Override
    public IPlayerView getSearchMiniPlayerView(Activity activity) {
        return PlayerViewMgr.getInstance().getMiniPlayerView(activity, PlayerConstants.PlayerViewType.live_search);
    }

    @Override
    public PlayerInfo getCurrentPlayerInfo() {
        // The player logic is looked up from the center on every call and is not cached in this
        // service.
        ILogicPlayer playerLogic = PlayerLogicCenter.getInstance().getPlayerLogic();
        return playerLogic.getPlayerInfo();
    }

    @Override
    public boolean isSameAsCurPlayerInfo(PlayerInfo playInfo) {
        ILogicPlayer playerLogic = PlayerLogicCenter.getInstance().getPlayerLogic();
        return playerLogic.isSameAsCurPlayerInfo(playInfo);
    }

    @Override
    public IPlayerView getShortVideoView(Activity activity) {
        return PlayerViewMgr.getInstance().getMiniPlayerView(activity, PlayerConstants.PlayerViewType.short_video);
    }

    @Override
    public void clearShortVideoView(int primaryPostion, int secondaryPostion) {
        // Both positions are forwarded as given, with no range check here.
        PlayerLogicCenter.getInstance().getPlayerLogic().clearShortVideoView(primaryPostion, secondaryPostion);
    }

    @Override
    public void clearCurrentShortVideoView() {
        PlayerLogicCenter.getInstance().getPlayerLogic().clearCurrentShortVideoView();
    }

    @Override
    public void pauseShortVideoPlay() {
        PlayerLogicCenter.getInstance().getPlayerLogic().pauseShortVideo();
    }

    @Override
    public void startShortVideoPlay() {
        PlayerLogicCenter.getInstance().getPlayerLogic().startShortVideo();
    }

    @Override
    public void cacheVodBookmark(String channelId, int bookmark, int playLength) {
        // Logs the channel id, bookmark and play length before handing them to the bookmark logic.
        Logger.d(TAG, "Cache vod bookmark, vod:" + channelId + ", time" + bookmark + ", duration:" + playLength);
        PlayerLogicCenter.getInstance().getBookmarkLogic().cacheBookmark(channelId, bookmark, playLength);
    }

    @Override
    public void setCurShortVodPosition(int position) {
        PlayerLogicCenter.getInstance().getPlayerLogic().setCurShortVodPosition(position);
    }

    @Override
    public int getCurShortVodPosition() {
        return PlayerLogicCenter.getInstance().getPlayerLogic().getCurShortVodPosition();
    }

    @Override
    public void startRestHmsTimer() {
        // Starting and stopping this timer are both delegated to the play-limit logic, which keeps
        // the timer state.
        PlayerLogicCenter.getInstance().getReportPlayLimitLogic().startRestHmsTimer();
    }

    @Override
    public void stopRestHmsTimer() {
        PlayerLogicCenter.getInstance().getReportPlayLimitLogic().stopRestHmsTimer();
    }

    public void setConfigFetcher(IConfigFetcher configFetcher) {
        // Registration replaces any earlier fetcher and consumer in the wrapper. Until it runs,
        // the wrapper's plain getters log and return null.
        GlobalConfigWrapper.getInstance().register(configFetcher, this);
    }

    public String[] registerReadableConfig() {
        // These are the keys this consumer declares it reads. They include every key that
        // GlobalConfigWrapper looks up through its fetcher, plus cfg_top_support_tstv.
        return new String[]{
                "cfg_top_live_fb_share_url",
                "cfg_top_live_tw_share_url",
                "cfg_app_system_lang",
                "cfg_top_live_share_text_map",
                "cfg_play_ready_server",
                "cfg_j_session_id",
                "top_user_type",
                "top_cfg_hard_decode_devices",
                "cfg_top_user_id",
                "cfg_top_vod_fb_share_url",
                "cfg_top_vod_tw_share_url",
                "cfg_top_vod_share_text_map",
                "cfg_top_playlet_fb_share_url",
                "cfg_top_playlet_tw_share_url",
                "cfg_top_playlet_share_text_map",
                "cfg_top_support_facebookshare",
                "cfg_top_support_twittershare",
                "cfg_top_support_tstv",
                "cfg_miniboss_url1",
                "cfg_miniboss_url2",
                "cfg_cdn_url",
                "cfg_mobile_Flow_Warn"
        };
    }

    public String[] registerWritableConfig() {
        // Declares no writable keys; a new empty array is returned on each call.
        return new String[0];
    }

    public void onConfigChange(String key, Object value) {
    }

}
