/*
 * Fans playback and screen events out to at most one mini-window listener and one full-screen
 * listener, so the player logic can report to a single object whatever views are currently
 * attached. Each callback checks its target field for null and forwards the same arguments, so an
 * event with no registered target is dropped without error. Playback events reach both listeners,
 * mini first, except auto-hide and live seekbar updates, where the full listener goes first.
 * Battery, time, portrait orientation, virtual-key and category or channel list results reach only
 * the full listener, while landscape orientation reaches only the mini one.
 */
package com.huawei.odin.plugable.player.view.core.base.helper;

import com.huawei.odin.plugable.player.logic.api.data.PErrorMsg;
import com.huawei.odin.plugable.player.logic.core.PlayerContext;
import com.huawei.odin.plugable.player.view.core.base.helper.listener.IFullPlayerViewListener;
import com.huawei.odin.plugable.player.view.core.base.helper.listener.IMiniPlayerViewListener;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.data.PlayerInfo;

/**
 * 播放器小窗和全屏View的listener代理
 */
public class PlayerViewListenerProxy
    implements IMiniPlayerViewListener, IFullPlayerViewListener {

    private static final String TAG = "PlayerViewListenerProxy";

    /**
     * Target for mini-window events; null until setMiniPlayerViewListener is called, and cleared
     * only by passing null to that setter, since no remove method exists for it.
     */
    private IMiniPlayerViewListener mMiniPlayerViewListener;

    /**
     * Target for full-screen events; removeFullPlayerViewListener clears it only when the caller
     * is the listener currently stored.
     */
    private IFullPlayerViewListener mFullPlayerViewListener;

    /**
     * Battery state is forwarded only to the full-screen listener; a registered mini listener
     * never receives it.
     */
    @Override
    public void onBatteryChanged(int value, int scale, boolean isCharging) {
        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onBatteryChanged(value, scale, isCharging);
        }
    }

    @Override
    public void onTimeTick(String timeText) {
        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onTimeTick(timeText);
        }
    }

    /**
     * Portrait orientation goes only to the full listener, the mirror of onOrientationLandscape,
     * which goes only to the mini one.
     */
    @Override
    public void onOrientationPortrait() {
        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onOrientationPortrait();
        }
    }

    /**
     * 转横屏的回调接口
     */
    @Override
    public void onOrientationLandscape() {
        // Only the mini listener is notified here; a full listener registered at the same time
        // does not receive this event.
        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onOrientationLandscape();
        }
    }

    @Override
    public void onPlayerPrepare(PlayerInfo playerInfo) {
        // Mini is notified before full, and both receive the same PlayerInfo reference.
        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onPlayerPrepare(playerInfo);
        }

        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onPlayerPrepare(playerInfo);
        }
    }

    @Override
    public void onPlayerPlaying() {
        // The debug lines record which targets were present when playback started; a missing inner
        // log line means that listener was null at that moment.
        Logger.d(TAG, "onPlayerPlaying");
        if (mMiniPlayerViewListener != null) {
            Logger.d(TAG, "mMiniPlayerViewListener onPlayerPlaying.");
            mMiniPlayerViewListener.onPlayerPlaying();
        }

        if (mFullPlayerViewListener != null) {
            Logger.d(TAG, "mFullPlayerViewListener onPlayerPlaying.");
            mFullPlayerViewListener.onPlayerPlaying();
        }
    }

    @Override
    public void onPlayerBuffering(int percent, boolean isPlaySync) {
        // Percent and isPlaySync are passed on unchanged; no range check or clamping happens here.
        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onPlayerBuffering(percent, isPlaySync);
        }

        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onPlayerBuffering(percent, isPlaySync);
        }
    }

    @Override
    public void onPlayerPause() {
        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onPlayerPause();
        }

        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onPlayerPause();
        }
    }

    @Override
    public void onPlayerPauseByPlayLimit() {
        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onPlayerPauseByPlayLimit();
        }

        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onPlayerPauseByPlayLimit();
        }
    }

    @Override
    public void onPlayResuming() {
        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onPlayResuming();
        }

        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onPlayResuming();
        }
    }

    @Override
    public void onPlayResumed() {
        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onPlayResumed();
        }

        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onPlayResumed();
        }
    }

    @Override
    public void onPlayerError(PErrorMsg msg) {
        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onPlayerError(msg);
        }

        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onPlayerError(msg);
        }
    }

    @Override
    public void onPlayerComplete() {
        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onPlayerComplete();
        }

        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onPlayerComplete();
        }
    }

    @Override
    public void onPlayerUnSubscribe() {
        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onPlayerUnSubscribe();
        }

        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onPlayerUnSubscribe();
        }
    }

    @Override
    public void onPlayerAuthSuccess() {
        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onPlayerAuthSuccess();
        }

        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onPlayerAuthSuccess();
        }
    }

    @Override
    public void onPlayerUnLogin() {
        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onPlayerUnLogin();
        }

        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onPlayerUnLogin();
        }
    }

    @Override
    public void onLocationAuthFailed() {
        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onLocationAuthFailed();
        }

        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onLocationAuthFailed();
        }
    }

    @Override
    public void onNoNetWork() {
        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onNoNetWork();
        }

        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onNoNetWork();
        }
    }

    @Override
    public void onPlayLimit(ReportPlayLimitType limtType, PlayerContext playerContext) {
        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onPlayLimit(limtType, playerContext);
        }

        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onPlayLimit(limtType, playerContext);
        }
    }

    /**
     * 播放受限回调（免费模式需要直接唤起订购）
     */
    @Override
    public void onPlayFreeShowSubscribeFromNoVip(ReportPlayLimitType limitType, PlayerContext playerContext) {
        if (null != mMiniPlayerViewListener) {
            mMiniPlayerViewListener.onPlayFreeShowSubscribeFromNoVip(limitType, playerContext);
        }

        if (null != mFullPlayerViewListener) {
            mFullPlayerViewListener.onPlayFreeShowSubscribeFromNoVip(limitType, playerContext);
        }
    }

    @Override
    public void onResetHms(PlayerContext playerContext) {
        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onResetHms(playerContext);
        }

        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onResetHms(playerContext);
        }
    }

    /**
     * Category and channel list results are meant for the full-screen view only, so the mini
     * listener is skipped in these callbacks.
     */
    @Override
    public void onGetCategoryListSuccess(ResultData resultData) {
        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onGetCategoryListSuccess(resultData);
        }
    }

    @Override
    public void onGetCategoryListFailed() {
        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onGetCategoryListFailed();
        }
    }

    @Override
    public void onGetChannelListSuccess(ResultData resultData) {
        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onGetChannelListSuccess(resultData);
        }
    }

    @Override
    public void onGetChannelListTotalCount(ResultData resultData) {

    }

    @Override
    public void onGetChannelListFailed(String failedCategoryId) {
        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onGetChannelListFailed(failedCategoryId);
        }
    }

    /**
     * 播放器操作区自动隐藏回调
     */
    @Override
    public void onOperViewAutoHide() {
        // Unlike most playback events, the full listener is notified before the mini one here and
        // in onLiveSeekbarUpdate; keep that order in mind if one listener depends on state the
        // other changes.
        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onOperViewAutoHide();
        }

        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onOperViewAutoHide();
        }
    }

    /**
     * 直播进度更新回调
     */
    @Override
    public void onLiveSeekbarUpdate(int seekTime) {
        // seekTime is forwarded as received, with no conversion, to both listeners.
        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onLiveSeekbarUpdate(seekTime);
        }

        if (mMiniPlayerViewListener != null) {
            mMiniPlayerViewListener.onLiveSeekbarUpdate(seekTime);
        }
    }

    /**
     * 虚拟键区域隐藏回调
     */
    @Override
    public void onVirtualKeyHide() {
        // Only the full listener is told about the virtual-key area hiding.
        if (mFullPlayerViewListener != null) {
            mFullPlayerViewListener.onVirtualKeyHide();
        }
    }

    /**
     * 设置小窗的Listener
     */
    public void setMiniPlayerViewListener(IMiniPlayerViewListener miniPlayerViewListener) {
        // The log prints the listener's string form to trace which view registered; the previous
        // mini listener is replaced without notice.
        Logger.d(TAG, "setMiniPlayerViewListener :" + miniPlayerViewListener);
        this.mMiniPlayerViewListener = miniPlayerViewListener;
    }

    public void setFullPlayerViewListener(IFullPlayerViewListener fullPlayerViewListener) {
        // Overwrites unconditionally, so a newly attached full-screen view takes over from any
        // earlier one.
        this.mFullPlayerViewListener = fullPlayerViewListener;
    }

    /**
     * 移除全屏的Listener（仅当与当前设置的相同时）
     */
    public void removeFullPlayerViewListener(IFullPlayerViewListener fullPlayerViewListener) {
        // Reference comparison stops a stale view from detaching its successor: view A sets
        // itself, view B sets itself, then A calls remove; the field still points to B, the check
        // fails, and B keeps receiving events.
        if (fullPlayerViewListener == mFullPlayerViewListener) {
            this.mFullPlayerViewListener = null;
        }
    }
}
