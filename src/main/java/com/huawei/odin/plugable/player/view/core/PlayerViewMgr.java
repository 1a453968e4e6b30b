/*
 * Creates small-window and full-screen player views for each player view type, and records in the
 * shared PlayerConfig singleton which source string the player came from. Both public factory
 * methods first reject a null type, then take a per-type helper from a cache held by the single
 * eagerly built instance, then choose the concrete view class by type. Helpers are created lazily
 * under a lock and never removed, so the mini and full views of one type share one helper object.
 * Each successful call overwrites playerFrom, so the latest call decides its value.
 */
package com.huawei.odin.plugable.player.view.core;

import android.app.Activity;

import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.config.PlayerConstants.PlayerViewType;
import com.huawei.odin.plugable.player.view.core.base.BaseFullPlayerView;
import com.huawei.odin.plugable.player.view.core.base.BaseMiniPlayerView;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.base.helper.PlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.catchuptv.CatchupTvFullPlayerView;
import com.huawei.odin.plugable.player.view.core.catchuptv.CatchupTvMiniPlayerView;
import com.huawei.odin.plugable.player.view.core.live.LiveFullPlayerView;
import com.huawei.odin.plugable.player.view.core.live.LiveMiniPlayerView;
import com.huawei.odin.plugable.player.view.core.video.VideoFullPlayerView;
import com.huawei.odin.plugable.player.view.core.video.VideoMiniPlayerView;
import com.huawei.odin.plugable.player.view.custom.livesearch.LiveSearchFullPlayerView;
import com.huawei.odin.plugable.player.view.custom.livesearch.LiveSearchMiniPlayerView;
import com.huawei.odin.plugable.player.view.custom.shortvideo.ShortVideoFullPlayerView;
import com.huawei.odin.plugable.player.view.custom.shortvideo.ShortVideoMiniPlayerView;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.view.IPlayerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理player view，对外提供获取player view的接口
 */
public class PlayerViewMgr {
    /**
     * TAG
     */
    private static final String TAG = "PlayerViewMgr";

    // ******************** 单例区 Begin *********************
    /**
     * LOCK
     */
    private static final Object LOCK = new Object();

    /**
     * INSTANCE
     */
    private static final PlayerViewMgr INSTANCE = new PlayerViewMgr();

    /**
     * 私有默认构造方法
     */
    private PlayerViewMgr() {
    }

    /**
     * 获取当前类的唯一实例。
     *
     * @return PlayerViewMgr instance。
     */
    public static PlayerViewMgr getInstance() {
        // The instance is built when the class initialises, so every caller gets the same object,
        // and with it the same helper cache, without locking here.
        return INSTANCE;
    }

    // ******************** 单例区 End *********************

    /**
     * helper map
     */
    private Map<PlayerViewType, IPlayerViewHelper> playerViewHelperMap = new HashMap<PlayerViewType, IPlayerViewHelper>();

    /**
     * 根据player view type获取小窗模式player view，并设置对应的playerFrom
     *
     * @param activity       - Activity
     * @param playerViewType - player view type
     * @return mini player view
     */
    public IPlayerView getMiniPlayerView(Activity activity, PlayerViewType playerViewType) {
        BaseMiniPlayerView miniPlayerView = null;
        // A null type is rejected before any helper is created or playerFrom is changed, so a
        // refused call leaves PlayerConfig untouched.
        if (null == playerViewType) {
            Logger.w(TAG, "getMiniPlayerView, playerViewType is null, return.");
            return miniPlayerView;
        }

        // Fetches or creates the cached helper for this type; getFullPlayerView later reuses that
        // same helper for the same type, so both window modes of one type work against one helper
        // object.
        IPlayerViewHelper playerViewHelper = getHelper(playerViewType);
        if (null == playerViewHelper) {
            Logger.w(TAG, "getMiniPlayerView, playerViewHelper is null, return");
            return miniPlayerView;
        }

        // Each case writes the source string into the PlayerConfig singleton before building the
        // view: live gives live, live_search gives search, video gives video, short_video gives
        // home, and catchup_tv gives catchuptv.
        switch (playerViewType) {

            case live:
                PlayerConfig.getInstance().setPlayerFrom("live");
                miniPlayerView = new LiveMiniPlayerView(activity, playerViewHelper);
                break;

            case live_search:
                PlayerConfig.getInstance().setPlayerFrom("search");
                miniPlayerView = new LiveSearchMiniPlayerView(activity, playerViewHelper);
                break;

            case video:
                PlayerConfig.getInstance().setPlayerFrom("video");
                miniPlayerView = new VideoMiniPlayerView(activity, playerViewHelper);
                break;

            case short_video:
                PlayerConfig.getInstance().setPlayerFrom("home");
                miniPlayerView = new ShortVideoMiniPlayerView(activity, playerViewHelper);
                break;
            case catchup_tv:
                PlayerConfig.getInstance().setPlayerFrom("catchuptv");
                miniPlayerView = new CatchupTvMiniPlayerView(activity,playerViewHelper);
                break;
            // Any other type falls back to the live view and the live source string, though the
            // helper passed in was created for the original type, not for live.
            default:
                PlayerConfig.getInstance().setPlayerFrom("live");
                miniPlayerView = new LiveMiniPlayerView(activity, playerViewHelper);
                break;
        }
        // Null comes back only from the early exits above, since every switch branch assigns a
        // view.
        return miniPlayerView;
    }

    /**
     * 根据player view type获取全屏模式player view，并设置对应的playerFrom
     *
     * @param activity       - Activity
     * @param playerViewType - player view type
     * @return full player view
     */
    public IPlayerView getFullPlayerView(Activity activity, PlayerViewType playerViewType) {
        BaseFullPlayerView fullPlayerView = null;
        if (null == playerViewType) {
            Logger.w(TAG, "getFullPlayerView, playerViewType is null, return.");
            return fullPlayerView;
        }

        IPlayerViewHelper playerViewHelper = getHelper(playerViewType);
        if (null == playerViewHelper) {
            Logger.w(TAG, "getFullPlayerView, playerViewHelper is null, return.");
            return fullPlayerView;
        }

        // Uses the same type-to-source mapping and view choice as getMiniPlayerView; keep the two
        // switches in step when adding a type, because both modes share the helper built for it.
        switch (playerViewType) {

            case live:
                PlayerConfig.getInstance().setPlayerFrom("live");
                fullPlayerView = new LiveFullPlayerView(activity, playerViewHelper);
                break;

            case live_search:
                PlayerConfig.getInstance().setPlayerFrom("search");
                fullPlayerView = new LiveSearchFullPlayerView(activity, playerViewHelper);
                break;

            case video:
                PlayerConfig.getInstance().setPlayerFrom("video");
                fullPlayerView = new VideoFullPlayerView(activity, playerViewHelper);
                break;

            case short_video:
                PlayerConfig.getInstance().setPlayerFrom("home");
                fullPlayerView = new ShortVideoFullPlayerView(activity, playerViewHelper);
                break;
            case catchup_tv:
                PlayerConfig.getInstance().setPlayerFrom("catchuptv");
                fullPlayerView = new CatchupTvFullPlayerView(activity, playerViewHelper);
                break;
            // Unlisted types fall back to the live full view with the live source string, while
            // keeping the helper keyed by the original type.
            default:
                PlayerConfig.getInstance().setPlayerFrom("live");
                fullPlayerView = new LiveFullPlayerView(activity, playerViewHelper);
                break;

        }
        return fullPlayerView;
    }

    /**
     * 获取player view helper，不存在时创建并缓存
     *
     * @param playerViewType - player view type
     * @return IPlayerViewHelper
     */
    private IPlayerViewHelper getHelper(PlayerViewType playerViewType) {
        IPlayerViewHelper playerViewHelper = null;

        // Callers already reject null, but this guard also keeps a null key out of the map.
        if (null == playerViewType) {
            Logger.w(TAG, "get helper, playerViewType is null, return.");
            return playerViewHelper;
        }

        Logger.i(TAG, "get helper, playerViewType: " + playerViewType);
        // Lookup and insertion happen together under the one static LOCK, so two threads asking
        // for the same new type cannot each create and store a different helper; HashMap itself is
        // not thread-safe.
        synchronized (LOCK) {
            playerViewHelper = playerViewHelperMap.get(playerViewType);
            if (null == playerViewHelper) {
                Logger.i(TAG, "get helper, new INSTANCE of playerViewType: " + playerViewType);
                playerViewHelper = new PlayerViewHelper(playerViewType);
                // Entries are never removed, so there is at most one helper per PlayerViewType
                // value, and it lives as long as the singleton.
                playerViewHelperMap.put(playerViewType, playerViewHelper);
            }
        }
        // For a non-null type the result is never null, since a missing entry is created and
        // stored above.
        return playerViewHelper;
    }
}
