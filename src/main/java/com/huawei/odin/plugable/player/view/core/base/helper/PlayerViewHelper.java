/*
 * Connects the player view layer to the player logic in ILogicPlayer. View calls start, end,
 * suspend and resume are posted as delayed main-thread messages, and each cancels its pending
 * opposite, so quick toggles reduce to the last request. Player status messages handled by the
 * same handler are cached, filtered by whether their player type matches this helper's view type,
 * and forwarded to the PlayerViewListenerProxy, which serves a full and a mini listener. Time,
 * battery and connectivity receivers, a gravity-sensor listener and a login/logout subscriber feed
 * the same proxy or adjust live playback state. A once-a-second live seek-bar timer grows
 * playbackTime, and that offset is used to pick the current and next program from the channel's
 * play bills.
 */
package com.huawei.odin.plugable.player.view.core.base.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.huawei.odin.plugable.player.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.config.PlayerConstants;
import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayer;
import com.huawei.odin.plugable.player.logic.api.ILogicSubscribe;
import com.huawei.odin.plugable.player.logic.api.ILogicUserMgr;
import com.huawei.odin.plugable.player.logic.api.data.PErrorMsg;
import com.huawei.odin.plugable.player.logic.api.data.PlayerMsg;
import com.huawei.odin.plugable.player.logic.api.data.PlayerState;
import com.huawei.odin.plugable.player.logic.core.PlayerContext;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.odin.plugable.player.view.core.base.helper.listener.IFullPlayerViewListener;
import com.huawei.odin.plugable.player.view.core.base.helper.listener.IMiniPlayerViewListener;
import com.huawei.odin.plugable.player.view.support.GSensorMgr;
import com.huawei.odin.plugable.player.view.support.LightMgr;
import com.huawei.odin.plugable.player.view.support.ProgressMgr;
import com.huawei.odin.plugable.player.view.support.SystemEventMgr;
import com.huawei.odin.plugable.player.view.support.VolumeMgr;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;
import com.elrotec.plugable.api.videosdk.data.PlayBill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One helper serves one view type, fixed at construction. The type decides which PlayerMsg player
 * types reach the listeners (see isSamePlayer) and whether the live-only paths run in
 * suspendAfterDelay, resumeAfterDelay, the login subscriber and setPlayPauseByViewPause.
 */
public class PlayerViewHelper implements IPlayerViewHelper {

    /**
     * 类标识
     */
    private static final String TAG = "PlayerViewHelper";
    /**
     * 网络变化广播监听栏位
     */
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * 播放器外观回调代理
     */
    private PlayerViewListenerProxy mPlayerViewListener = new PlayerViewListenerProxy();

    /**
     * 播放器逻辑实例
     */
    private ILogicPlayer mPlayerLogic;

    /**
     * 订购窗口逻辑实例
     */
    private ILogicSubscribe mSubscribeLogic;

    /**
     * 用户管理逻辑实例
     */
    private ILogicUserMgr mUserMgrLogic;

    /**
     * 当前播放的视频内容信息
     */
    private PlayerInfo curPlayerInfo;

    /**
     * 播放器视图类型{@link com.huawei.odin.plugable.player.config.PlayerConstants.PlayerViewType}
     */
    private PlayerConstants.PlayerViewType mPlayerViewType;

    /**
     * 是否全屏
     */
    private boolean isFullScreen = false;

    /**
     * 上次重力传感器方向，-2表示未初始化
     */
    private int lastScreenOrientation = -2;

    /**
     * 时移时长
     */
    private int playbackTime;

    /**
     * Channel whose play bills getCurChannelInfo scans. setCurChannelData stores it both here and
     * in PlayerConfig, but getCurChannelData reads only the PlayerConfig copy, so the two can
     * differ if PlayerConfig's value is set elsewhere.
     */
    private ChannelData mCurChannelData;

    /**
     * 直播是否暂停
     */
    private boolean isLivePlayPause;

    /**
     * 时移进度条是否可用
     */
    private boolean isLiveSeekbarEnable;

    /**
     * 播放器是否正在缓冲
     */
    private boolean isPlayBuffing;

    /**
     * 直播是否因页面暂停而暂停播放
     */
    private boolean playPauseByViewPause;

    /**
     * 暂停后登录状态是否变化（此时播放地址已清除）
     */
    private boolean loginStateChangedAfterPause;

    /**
     * 最后一次消息，用于同步播放器窗口状态使用
     */
    private Message lastMessage;

    /**
     * 是否已注册系统广播监听器
     */
    private boolean isRegistSystemReciever = false;

    /**
     * 是否已注册网络广播监听器
     */
    private boolean isRegistNetWorkReciever = false;

    /**
     * 是否开启重力传感器
     */
    private boolean isEnableGravitySensor = false;

    /**
     * Looks up the logic instances once and keeps them for the helper's lifetime. The login/logout
     * subscriber is registered at once, so those events are handled from construction on.
     */
    public PlayerViewHelper(PlayerConstants.PlayerViewType playerViewType) {
        this.mPlayerViewType = playerViewType;
        mPlayerLogic = PlayerLogicCenter.getInstance().getPlayerLogic();
        mSubscribeLogic = PlayerLogicCenter.getInstance().getSubscribeLogic();
        mUserMgrLogic = PlayerLogicCenter.getInstance().getUserMgrLogic();

        // Receiver setup in SystemEventMgr happens only here; resumeView later just calls its
        // onResume.
        SystemEventMgr.getInstance().initReceiver();

        mSubscriber.register();

    }

    @Override
    public void resumeView() {
        SystemEventMgr.getInstance().onResume();
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    @Override
    public void jumpToSubPage(Activity activity, String playType) {
        String channelName = "";
        // curPlayerInfo must already be set by setDataSource. The channel name falls back to an
        // empty string when the source has no channel info.
        ChannelInfo channelInfo = curPlayerInfo.getChannelInfo();
        if (channelInfo != null) {
            channelName = channelInfo.getChannelName();
        }
        PlayerLogicCenter.getInstance().getSubscribeLogic().jumpToSubscribePage(activity, channelName, playType);
    }

    @Override
    public void jumpToLoginPage(String playType, String movieName) {
        PlayerLogicCenter.getInstance().getUserMgrLogic().jumpToLoginPage(playType, movieName);
    }

    @Override
    public PlayerInfo getCurrentPlayerInfo() {
        return curPlayerInfo;
    }

    @Override
    public long getDuration() {
        return mPlayerLogic.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayerLogic.getCurrentPosition();
    }

    @Override
    public void setCurShortVodPosition(int curShortVodPosition) {
        PlayerUtils.setCurShortVodPosition(curShortVodPosition);
    }

    @Override
    public void setDataSource(PlayerInfo playerInfo) {
        // Kept locally because the prepare message (20000006) hands curPlayerInfo to
        // onPlayerPrepare.
        this.curPlayerInfo = playerInfo;
        mPlayerLogic.setDataSource(playerInfo);
    }

    @Override
    public void attachSurfaceView(ViewGroup surfaceViewContainer) {
        mPlayerLogic.attachSurfaceView(surfaceViewContainer);
    }

    @Override
    public void suspend() {
        Logger.d(TAG, "suspend, first remove OPER_RESUME_PLAY message, send OPER_PAUSE_PLAY");
        // Debounced pause: a pending resume (20000013) is dropped and a pause (20000012) is posted
        // after PLAYER_VIEW_OPER_TIME. If resume is called within that window, it removes this
        // pause in turn, so only resumeAfterDelay runs.
        handler.removeMessages(20000013);
        handler.sendEmptyMessageDelayed(20000012, PlayerConstants.PLAYER_VIEW_OPER_TIME);
    }

    private void suspendAfterDelay(){
        // Runs from the handler for 20000012, after the debounce delay.
        Logger.d(TAG, "suspendAfterDelay");
        // For live and live_search views with time-shift support, the seek-bar timer starts before
        // the pause. playbackTime therefore keeps growing while paused and measures how far behind
        // the present the resumed stream will be.
        if (GlobalConfigWrapper.getInstance().getSupportTstv()
                && (mPlayerViewType == PlayerConstants.PlayerViewType.live || mPlayerViewType == PlayerConstants.PlayerViewType.live_search)) {
            startLiveSeekbarTimer();
        }
        mPlayerLogic.suspend();
    }

    @Override
    public void resume() {
        Logger.d(TAG, "resume, first remove OPER_PAUSE_PLAY message, send OPER_RESUME_PLAY");
        handler.removeMessages(20000012);
        handler.sendEmptyMessageDelayed(20000013, PlayerConstants.PLAYER_VIEW_OPER_TIME);
    }

    private void resumeAfterDelay(){
        // Runs from the handler for 20000013. Non-live views always resume directly.
        if (mPlayerViewType != PlayerConstants.PlayerViewType.live
                && mPlayerViewType != PlayerConstants.PlayerViewType.live_search) {

            Logger.i(TAG, "resumeAfterDelay, not live type, mPlayerLogic.resume()");
            mPlayerLogic.resume();

        } else {
            // 直播场景下播放地址已被清除时，重新播放最后一个频道
            PlayerContext playerContext = PlayerConfig.getInstance().getLastLiveVideo();
            // A live view resumes only if the last live context still has a play URL. Otherwise
            // playLast restarts the last channel, which covers the case where clearPlayUrl emptied
            // the URL after a login change.
            if (playerContext != null && !TextUtils.isEmpty(playerContext.getPlayUrl())) {

                Logger.i(TAG, "resumeAfterDelay,  is Live type and play url is not empty, mPlayerLogic.resume()");
                mPlayerLogic.resume();

            } else {
                Logger.i(TAG, "resumeAfterDelay,  is Live type and play url is empty, mPlayerLogic.playLast()");
                mPlayerLogic.playLast();
            }
        }
    }

    /**
     * Marks the last live context as error and empties its URL, so the next resumeAfterDelay takes
     * the playLast branch instead of resuming the old stream. It does nothing when no live context
     * exists.
     */
    private void clearPlayUrl() {
        Logger.d(TAG, "Logout success out clear url");
        PlayerContext mPlayerContext = PlayerConfig.getInstance().getLastLiveVideo();
        if (mPlayerContext != null) {
            mPlayerContext.setPlayerState(PlayerState.error);
            if (!TextUtils.isEmpty(mPlayerContext.getPlayUrl())) {
                Logger.d(TAG, "Logout success ,mPlayerContext url is not null,clear ");
                mPlayerContext.setPlayUrl("");
            }
        }
    }

    @Override
    public void end() {
        Logger.d(TAG, "pause, first remove OPER_START_PLAY message, send OPER_END_PLAY");
        // Debounced stop: cancels a pending start (20000010) and posts 20000011. Because start
        // cancels 20000011 the same way, whichever of the two is called last within the delay is
        // the one that runs.
        handler.removeMessages(20000010);
        handler.sendEmptyMessageDelayed(20000011, PlayerConstants.PLAYER_VIEW_OPER_TIME);
    }

    private void endAfterDelay(){
        Logger.d(TAG, "endAfterDelay");
        mPlayerLogic.stop();
    }

    @Override
    public void endAtOnce() {
        Logger.d(TAG, "endAtOnce.");
        // Stops at once, bypassing the handler. It does not remove a pending 20000010, so a start
        // posted before this call still runs afterwards.
        mPlayerLogic.stop();
    }

    @Override
    public void suspendByPlayLimit() {
        Logger.d(TAG, "suspendByPlayLimit");
        // Pauses directly, skipping both the debounce delay and the live seek-bar timer that
        // suspendAfterDelay would start.
        mPlayerLogic.suspend();
    }

    @Override
    public void start() {
        Logger.d(TAG, "start, first remove OPER_END_PLAY message, send OPER_START_PLAY");
        // Debounced start: cancels a pending end (20000011) and posts 20000010, which plays the
        // last content through startAfterDelay.
        handler.removeMessages(20000011);
        handler.sendEmptyMessageDelayed(20000010, PlayerConstants.PLAYER_VIEW_OPER_TIME);
    }

    private void startAfterDelay(){
        Logger.d(TAG, "startAfterDelay");
        mPlayerLogic.playLast();
    }

    @Override
    public void playOrPause() {
        // Toggles on the logic state at call time. Only the playing state pauses; any other state
        // requests a resume. Both paths go through the debounced suspend and resume.
        PlayerState curPlayerState = mPlayerLogic.getPlayerState();
        Logger.d(TAG, "playOrPause, curPlayerState = " + curPlayerState);
        if (curPlayerState == PlayerState.playing) {
            suspend();
        } else {
            resume();
        }
    }

    @Override
    public boolean isPlaying() {
        // Reads the logic state directly, so it does not reflect a suspend or resume still waiting
        // in the handler.
        return mPlayerLogic.getPlayerState() == PlayerState.playing;
    }

    @Override
    public List<String> getSupportBitrateList() {
        return mPlayerLogic.getSupportBitrateTypes();
    }

    @Override
    public void setBitrate(String bitrate) {
        mPlayerLogic.setBitRate(bitrate);
    }

    @Override
    public ILogicPlayer.ScaleMode getScreenMode() {
        return mPlayerLogic.getCurrentScreenMode();
    }

    @Override
    public void setScreenMode(ILogicPlayer.ScaleMode scaleMode) {
        mPlayerLogic.setScreenMode(scaleMode);
    }

    @Override
    public void setSubtitle(String subtitle) {
        mPlayerLogic.setSubtitle(subtitle);
    }

    @Override
    public void setTrack(String track) {
        mPlayerLogic.setTrack(track);
    }

    @Override
    public void switchGravitySensor(boolean isEnable) {
        Logger.i(TAG, "switchGravitySensor: " + isEnable + ", mPlayerViewType: " + mPlayerViewType);
        // Enabling sets the listener and starts the sensor. Disabling only clears the flag, so the
        // sensor keeps running and the listener returns early on each reading.
        this.isEnableGravitySensor = isEnable;
        if (isEnable) {
            GSensorMgr.getInstance().setOnOrientationChangedListener(orientationChangedListener);
            GSensorMgr.getInstance().start();
        }
    }

    @Override
    public void initLight(Activity activity) {
        LightMgr.getInstance().initLight(activity);
    }

    @Override
    public int adjustLight(Activity activity, float percent) {
        return LightMgr.getInstance().adjustLight(activity, percent);
    }

    @Override
    public int adjustLightStart(Activity activity) {
        return LightMgr.getInstance().adjustLightStart(activity);
    }

    @Override
    public int adjustVolumeStart() {
        return VolumeMgr.getInstance().adjustVolumeStart();
    }

    @Override
    public int adjustVolume(float percent) {
        return VolumeMgr.getInstance().adjustVolume(percent);
    }

    @Override
    public int adjustProgress(float percent) {
        return ProgressMgr.getInstance().adjustProgress(percent);
    }

    @Override
    public void autoHideOperView(boolean isEnable) {
        // The pending hide is always cancelled first. Each call with true restarts the
        // AUTO_HIDE_OPER_VIEW_DELAY_TIME countdown, and a call with false just cancels it.
        handler.removeMessages(20000009);
        if(isEnable) {
            handler.sendEmptyMessageDelayed(20000009, PlayerConstants.AUTO_HIDE_OPER_VIEW_DELAY_TIME);
        }
    }

    @Override
    public void hideVirtualKey() {
        mPlayerViewListener.onVirtualKeyHide();
    }

    @Override
    public boolean isVip() {
        return mSubscribeLogic.isVip();
    }

    @Override
    public boolean isLogin() {
        return mUserMgrLogic.isLogin();
    }

    @Override
    public void share(Activity activity, PlayerConstants.ShareType shareType) {
        PlayerLogicCenter.getInstance().getShareLogic().share(activity, shareType);
    }

    @Override
    public boolean isLiveShareOpen() {
        return PlayerLogicCenter.getInstance().getShareLogic().isLiveShareOpen();
    }

    @Override
    public boolean isShortVideoShareOpen() {
        return PlayerLogicCenter.getInstance().getShareLogic().isShortVideoShareOpen();
    }

    @Override
    public void getChannelCategories() {
        PlayerLogicCenter.getInstance().getChannelLogic().getChannelCategories();
    }

    @Override
    public void getCategoryChannelList(String categoryId) {
        Logger.d(TAG, "PlayerViewHelper, getChannelCategories");
        PlayerLogicCenter.getInstance().getChannelLogic().getCategoryChannelList(categoryId);
    }

    @Override
    public void getCategoryChannelList(String categoryId, int pageCount, int pageIndex) {
        PlayerLogicCenter.getInstance().getChannelLogic().getCategoryChannelList(categoryId, pageCount, pageIndex);
    }

    @Override
    public void setFullListener(IFullPlayerViewListener fullPlayerViewListener) {
        // A null full listener detaches the proxy's full listener and unregisters the time/battery
        // receiver. A non-null one first receives the cached last message through syncPlayerViews
        // and then turns that receiver on. The isRegistSystemReciever guard keeps repeated calls
        // from registering or unregistering twice.
        if(fullPlayerViewListener == null) {
            mPlayerViewListener.setFullPlayerViewListener(null);
            switchSysReciever(false);
        }
        else {
            mPlayerViewListener.setFullPlayerViewListener(fullPlayerViewListener);
            syncPlayerViews();
            switchSysReciever(true);
        }
    }

    @Override
    public void setMiniListener(IMiniPlayerViewListener miniPlayerViewListener, boolean needSync) {
        Logger.d(TAG, "setMiniListener:" + miniPlayerViewListener + ", needSync:" + needSync);
        // The proxy is updated before sync, so the replayed message reaches the new listener.
        mPlayerViewListener.setMiniPlayerViewListener(miniPlayerViewListener);
        // The handler is registered with HandlerManager and the connectivity receiver is on only
        // while a mini listener is set. Unregistering before registering keeps a single
        // registration when this is called repeatedly with non-null listeners.
        if(miniPlayerViewListener == null) {
            HandlerManager.getInstance().unRegister(handler);
            switchNetWorkReciever(false);
        }
        else {
            // With needSync false, the new mini listener starts without the cached state and waits
            // for the next player message.
            if(needSync) {
                syncPlayerViews();
            }
            HandlerManager.getInstance().unRegister(handler);
            HandlerManager.getInstance().register(handler);
            switchNetWorkReciever(true);
        }
    }

    @Override
    public PlayerConstants.PlayerViewType getPlayerViewType() {
        return this.mPlayerViewType;
    }

    /**
     * 缓存最后一个消息
     */
    private void cacheMessage(Message message) {
        // The Looper recycles the dispatched message after handleMessage returns, so its fields
        // are copied into a message taken from this handler instead of keeping the reference. Only
        // the latest cached message is kept; each call replaces the previous one.
        lastMessage = handler.obtainMessage();
        lastMessage.copyFrom(message);
    }

    /**
     * 根据最后一个消息，同步播放器窗口状态
     */
    private void syncPlayerViews() {
        // A copy of the cached message is sent, so each sync delivers it anew and the cache is never
        // recycled.
        if (lastMessage != null) {
            Logger.d(TAG, "syncPlayerViews :" + lastMessage.toString());
            handler.sendMessage(Message.obtain(lastMessage));
        }
    }

    /**
     * 启动或关闭系统广播监听器
     *
     * @param isOpen 打开或关闭接收者
     */
    private void switchSysReciever(boolean isOpen) {
        // Time ticks arrive once a minute. The battery-changed intent is sticky, so registering
        // delivers the current battery state at once.
        if (isOpen) {
            if (!isRegistSystemReciever) {
                IntentFilter systemInfoFilter = new IntentFilter();
                systemInfoFilter.addAction(Intent.ACTION_TIME_TICK);
                systemInfoFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                // Registered on the application context from PlayerConfig, so it stays active
                // until switchSysReciever(false) unregisters it.
                PlayerConfig.getInstance().getAppContext().registerReceiver(receiver, systemInfoFilter);
                isRegistSystemReciever = true;
            }
        } else {
            if (isRegistSystemReciever) {
                // The flag is cleared only after a successful unregister. Calling this with false
                // when nothing is registered does nothing.
                PlayerConfig.getInstance().getAppContext().unregisterReceiver(receiver);
                isRegistSystemReciever = false;
            }
        }
    }

    /**
     * 启动或关闭网络连接监听器
     *
     * @param isOpen 打开或关闭接收者
     */
    private void switchNetWorkReciever(boolean isOpen) {
        if (isOpen) {
            // Same guarded pattern as switchSysReciever, for the connectivity receiver that
            // setMiniListener controls.
            if (!isRegistNetWorkReciever) {
                IntentFilter networkInfoFilter = new IntentFilter();
                networkInfoFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
                PlayerConfig.getInstance().getAppContext().registerReceiver(networkReceiver, networkInfoFilter);
                isRegistNetWorkReciever = true;
            }
        } else {
            if (isRegistNetWorkReciever) {
                PlayerConfig.getInstance().getAppContext().unregisterReceiver(networkReceiver);
                isRegistNetWorkReciever = false;
            }
        }
    }

    /**
     * 系统广播监听器，用于同步时间/电量
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String action = intent.getAction();
                switch (action) {
                    case Intent.ACTION_TIME_TICK: {
                        // Formats the current wall-clock time as two-digit hours and minutes in
                        // the default locale, for example 09:05, and passes it to onTimeTick.
                        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        Date date = new Date();
                        String strTime = timeFormat.format(date);
                        Logger.d(TAG, "onReceive time tick, time is " + strTime);
                        mPlayerViewListener.onTimeTick(strTime);
                        break;
                    }
                    case Intent.ACTION_BATTERY_CHANGED: {
                        // Level and scale are passed raw, and the listener works out the fraction;
                        // level 45 with scale 100 arrives as (45, 100, isCharge). Missing extras
                        // default to 0 and 100. Only the charging status sets isCharge, so a full
                        // or discharging battery both give false.
                        int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                        boolean isCharge = status == BatteryManager.BATTERY_STATUS_CHARGING;
                        Logger.d(TAG, "onReceive battery changed, current is " + current + ", total is " + total
                                + ", is charge: " + isCharge);
                        mPlayerViewListener.onBatteryChanged(current, total, isCharge);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 网络变化监听器
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case CONNECTIVITY_CHANGE_ACTION: {
                    // Only loss of connectivity is reported. A change that leaves the network
                    // available produces no callback.
                    if (!PlayerUtils.isNetworkAvailable()){
                        mPlayerViewListener.onNoNetWork();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Login and logout are handled the same way, only for the live view type, and only while
     * playback was paused by the view pausing. In that case the flag is raised and the last live
     * URL is cleared, forcing playLast on the next resume. live_search views ignore these events.
     */
    private Subscriber mSubscriber = EventBusFactory.getInstance().getCommon().getSubscriber(new IEventListener() {
        @Override
        public void handlerMessage(EventMessage eventMessage) {
            String eventType = eventMessage.getType();
            switch (eventType) {
                case "event_logout_success": {
                    if (mPlayerViewType == PlayerConstants.PlayerViewType.live) {
                        Logger.e(TAG, "EVENT_LOGOUT_SUCCESS, playPauseByViewPause = " + playPauseByViewPause);
                        if (playPauseByViewPause) {
                            loginStateChangedAfterPause = true;
                            clearPlayUrl();
                        }
                    }
                    break;
                }
                case "event_login_success": {
                    if (mPlayerViewType == PlayerConstants.PlayerViewType.live) {
                        Logger.e(TAG, "EVENT_LOGIN_SUCCESS, playPauseByViewPause = " + playPauseByViewPause);
                        if (playPauseByViewPause) {
                            loginStateChangedAfterPause = true;
                            clearPlayUrl();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    });

    /**
     * 重力传感器监听器
     */
    GSensorMgr.OnOrientationChangedListener orientationChangedListener = new GSensorMgr.OnOrientationChangedListener() {
        @Override
        public void onOrientationChanged(int screenOrientation) {
            Logger.i(TAG, "onOrientationChanged, screenOrientation is " + screenOrientation
                    + ", isEnableGravitySensor: " + isEnableGravitySensor + ", mPlayerViewType: " + mPlayerViewType + " ,last: " + lastScreenOrientation);
            // While disabled, or on a repeated reading, the orientation is still recorded, so a
            // later enable compares against the latest reading. The initial -2 matches no
            // orientation constant, so the first enabled reading is always evaluated.
            if (!isEnableGravitySensor || screenOrientation == lastScreenOrientation) {
                lastScreenOrientation = screenOrientation;
                return;
            }

            boolean isToFullScreen = false;
            boolean isToMiniScreen = false;

            //手机左旋、右旋，全屏
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                isToFullScreen = true;
            }
            //竖屏
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                isToMiniScreen = true;
            }
            Logger.i(TAG, "onOrientationChanged, isFullScreen: " + isFullScreen + ", isToFullScreen: " + isToFullScreen
                    + ", isToMiniScreen: " + isToMiniScreen + " ,last: " + lastScreenOrientation);

            //全屏状态转竖屏
            if (isFullScreen && isToMiniScreen) {
                mPlayerViewListener.onOrientationPortrait();
            } else if (!isFullScreen && isToFullScreen) {
                //竖屏转全屏状态
                mPlayerViewListener.onOrientationLandscape();
            }

            lastScreenOrientation = screenOrientation;
        }
    };

    private boolean isSamePlayer(Object obj) {
        // A null obj or a non-PlayerMsg obj never matches, so channel-list and operation messages
        // are never treated as player status.
        if (obj == null || !(obj instanceof PlayerMsg)) {
            return false;
        }
        PlayerMsg playerMsg = (PlayerMsg) obj;
        // Accepted pairings: live and live_search with Live, catchup_tv with CATCHUP_TV,
        // short_video with SHORT_VOD, and video with VOD. For any other pairing the message is
        // still cached by most cases in doHandler but is not forwarded to the listeners.
        if ((mPlayerViewType == PlayerConstants.PlayerViewType.live || mPlayerViewType == PlayerConstants.PlayerViewType.live_search)
                && playerMsg.getPlayerType() == PlayerType.Live) {
            return true;
        } else if (mPlayerViewType == PlayerConstants.PlayerViewType.catchup_tv
                && playerMsg.getPlayerType() == PlayerType.CATCHUP_TV) {
            return true;
        }
        else if (mPlayerViewType == PlayerConstants.PlayerViewType.short_video
                && playerMsg.getPlayerType() == PlayerType.SHORT_VOD) {
            return true;
        }
        else if (mPlayerViewType == PlayerConstants.PlayerViewType.video
                && playerMsg.getPlayerType() == PlayerType.VOD) {
            return true;
        }
        return false;
    }

    @Override
    public void setLivePlaybackTime(int livePlaybackTime) {
        this.playbackTime = livePlaybackTime;
        // Any non-zero offset marks the play info as time-shifted, and 0 clears that flag. The
        // periodic ticks in doHandler change playbackTime without calling this.
        mPlayerLogic.setIsTstvInPlayInfo(livePlaybackTime!=0 ? true : false);
    }

    @Override
    public int getLivePlaybackTime() {
        return playbackTime;
    }

    @Override
    public void startLiveSeekbarTimer(){
        // Posts the first tick only if none is pending, so repeated calls never stack parallel
        // timers. Each tick in doHandler reposts itself until pauseLiveSeekbarTimer removes it.
        if (handler != null && !handler.hasMessages(20000015)) {
            handler.sendEmptyMessageDelayed(20000015, 1000L);
        }
    }

    @Override
    public void setCurChannelData(ChannelData channelData) {
        mCurChannelData = channelData;
        PlayerConfig.getInstance().setChannelData(channelData);
    }

    @Override
    public ChannelData getCurChannelData() {
        // Reads the PlayerConfig copy, not mCurChannelData.
        return PlayerConfig.getInstance().getChannelData();
    }

    @Override
    public ChannelInfo getCurChannelInfo() {
        // Returns an empty ChannelInfo when no channel is stored, and only the name when the
        // channel has no play bills. Otherwise it also fills in the current and next programs at
        // the time-shifted moment.
        ChannelInfo cInfo = new ChannelInfo();
        if (mCurChannelData == null){
            return cInfo;
        }
        if (mCurChannelData.getLogicalChannel() != null){
            cInfo.setChannelName(mCurChannelData.getLogicalChannel().getName());
        }
        List<PlayBill> playBills = mCurChannelData.getPlayBillList();
        if (playBills == null || playBills.size() == 0) {
            return cInfo;
        }
        PlayBill currentPlayBill = null;
        PlayBill nextPlayBill = null;
        for (PlayBill playBill : playBills) {
            String startTime = playBill.getStarttime();
            String endTime = playBill.getEndtime();
            // Bill times are parsed as yyyyMMddHHmmss in the device's default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date nowTimeDate = new Date();
            // The target moment is now minus the time-shift offset in milliseconds; with
            // playbackTime 60000, the bills are matched against one minute ago.
            long dateTimeValue = nowTimeDate.getTime() - playbackTime;
            try {
                Date startTimeDate = dateFormat.parse(startTime);
                Date endTimeDate = dateFormat.parse(endTime);
                long startDateValue = startTimeDate.getTime();
                long endDateValue = endTimeDate.getTime();
                // The first bill whose inclusive start-to-end range holds the target becomes
                // current. The first bill starting at or after the target becomes next. List order
                // decides among several candidates, and a bill starting exactly at the target can
                // be both current and next.
                if (startDateValue <= dateTimeValue && endDateValue >= dateTimeValue && currentPlayBill == null) {
                    currentPlayBill = playBill;
                }
                if (startDateValue >= dateTimeValue && nextPlayBill == null) {
                    nextPlayBill = playBill;
                }
                // Scanning stops once both are found. A bill with an unparseable time is logged
                // and skipped, and the loop continues.
                if (currentPlayBill != null && nextPlayBill != null) {
                    break;
                }
            } catch (ParseException e) {
                Logger.e(TAG, "getCurChannelInfo has exception:"+e.getMessage());
            }
        }
        // Either program may stay unset, for example after the last bill has ended or when no bill
        // covers the target.
        if (currentPlayBill != null) {
            cInfo.setCurProgramName(currentPlayBill.getName());
            cInfo.setCurProgramStartTime(currentPlayBill.getStarttime());
        }
        if (nextPlayBill != null) {
            cInfo.setNextProgramName(nextPlayBill.getName());
            cInfo.setNextProgramStartTime(nextPlayBill.getStarttime());
        }
        return cInfo;
    }

    @Override
    public int getLivePager(){
        return PlayerConfig.getInstance().getCurLivePage();
    }

    @Override
    public void setLivePager(int pagerIndex){
        PlayerConfig.getInstance().setCurLivePage(pagerIndex);
    }

    @Override
    public void setPlayBuffing(boolean isPlayBuffing) {
        this.isPlayBuffing = isPlayBuffing;
    }

    @Override
    public boolean isPlayBuffing() {
        return this.isPlayBuffing;
    }

    @Override
    public void pauseLiveSeekbarTimer(boolean isInit) {
        // Removes any pending tick. With isInit true the offset also resets to 0; otherwise it is
        // kept, so a later startLiveSeekbarTimer continues counting from it.
        if (handler != null) {
            handler.removeMessages(20000015);
            if (isInit){
                playbackTime = 0;
            }
        }
    }

    @Override
    public void setLivePlayPause(boolean isPlayPause) {
        this.isLivePlayPause = isPlayPause;
    }

    @Override
    public boolean getLivePlayPause() {
        return isLivePlayPause;
    }

    @Override
    public void setLiveSeekbarEnable(boolean isEnable) {
        this.isLiveSeekbarEnable = isEnable;
    }

    @Override
    public boolean getLiveSeekbarEnable() {
        return isLiveSeekbarEnable;
    }

    @Override
    public void setPlayPauseByViewPause(boolean playPauseByViewPause) {
        Logger.d(TAG, "setPlayPauseByViewPause, playPauseByViewPause = " + playPauseByViewPause + ", playerViewType = " + mPlayerViewType);
        // Only live views store the flag, so for every other type it stays false and the login
        // subscriber never acts for them.
        if(mPlayerViewType== PlayerConstants.PlayerViewType.live){
            this.playPauseByViewPause = playPauseByViewPause;//直播生命周期时更新下标志
        }
    }

    @Override
    public boolean getPlayPauseByViewPause() {
        return this.playPauseByViewPause;
    }

    @Override
    public boolean getLoginStateChangedAfterPause() {
        return this.loginStateChangedAfterPause;
    }

    @Override
    public void setLoginStateChangedAfterPause(boolean loginStateChangedAfterPause) {
        // Within this class, only the login subscriber raises this flag and only this setter
        // lowers it, so callers must reset it after acting on it.
        this.loginStateChangedAfterPause = loginStateChangedAfterPause;
    }

    /**
     * 消息处理器
     */
    private Handler handler = new Handler(Looper.getMainLooper()){

        // Bound to the main looper, so the debounced operations, the seek-bar ticks and all
        // listener callbacks run on the UI thread whichever thread posts them.
        @Override
        public void handleMessage(Message msg){
            doHandler(msg);
        }
    };

    private void doHandler(Message msg){

        // Messages carrying a PlayerMsg are mostly cached for syncPlayerViews and forwarded only
        // when isSamePlayer matches. 20000009 to 20000013 and 20000015 are posted by this class
        // itself. 20001001 to 20001005 carry channel results and are forwarded without filtering
        // or caching.
        switch (msg.what){

            case 20000001:{
                cacheMessage(msg);
                if (isSamePlayer(msg.obj)) {
                    mPlayerViewListener.onPlayerPlaying();
                }
                break;
            }
            case 20000002:{
                cacheMessage(msg);
                if (isSamePlayer(msg.obj)) {
                    PlayerMsg playerMsg = (PlayerMsg)msg.obj;
                    Integer percentObj = (Integer)playerMsg.getMsgData();
                    // A missing percentage is reported as 0.
                    int percent = (percentObj == null ? 0 : percentObj);
                    mPlayerViewListener.onPlayerBuffering(percent,playerMsg.isDmpPlayerPlaying());
                }
                break;
            }
            case 20000003:{
                cacheMessage(msg);
                if (isSamePlayer(msg.obj)) {
                    PlayerMsg playerMsg = (PlayerMsg)msg.obj;
                    mPlayerViewListener.onPlayerError((PErrorMsg)playerMsg.getMsgData());
                }
                break;
            }
            case 20000004:{
                cacheMessage(msg);
                if (isSamePlayer(msg.obj)) {
                    mPlayerViewListener.onPlayerComplete();
                }
                break;
            }
            case 20000005:{
                cacheMessage(msg);
                if (isSamePlayer(msg.obj)) {
                    mPlayerViewListener.onPlayerUnSubscribe();
                }
                break;
            }
            case 20000006:{
                cacheMessage(msg);
                if (isSamePlayer(msg.obj)) {
                    mPlayerViewListener.onPlayerPrepare(curPlayerInfo);
                    Logger.d(TAG, "MSG_PLAYER_PREPARE: " + this+" "+mPlayerViewListener);
                }
                break;
            }
            case 20000007:{
                cacheMessage(msg);
                if (isSamePlayer(msg.obj)) {
                    mPlayerViewListener.onPlayerUnLogin();
                }
                break;
            }
            case 20000008:{
                // A pause caused by a play limit goes to onPlayerPauseByPlayLimit and is not
                // cached, so a later sync replays the earlier state. An ordinary pause is cached
                // and sent as onPlayerPause.
                if (isSamePlayer(msg.obj) && ((PlayerMsg)msg.obj).isPlayLimit()) {
                    mPlayerViewListener.onPlayerPauseByPlayLimit();
                }
                else {
                    cacheMessage(msg);
                    if (isSamePlayer(msg.obj)) {
                        mPlayerViewListener.onPlayerPause();
                    }
                }
                break;
            }
            case 20000009: {
                mPlayerViewListener.onOperViewAutoHide();
                break;
            }
            case 20000010:{
                startAfterDelay();
                break;
            }
            case 20000011:{
                endAfterDelay();
                break;
            }
            case 20000012:{
                suspendAfterDelay();
                break;
            }
            case 20000013:{
                resumeAfterDelay();
                break;
            }
            case 20000014: {
                cacheMessage(msg);
                if (isSamePlayer(msg.obj)) {
                    mPlayerViewListener.onLocationAuthFailed();
                }
                break;
            }
            case 20000015: {
                // Each tick adds one second to the offset, reports it and reposts itself; five
                // ticks from 0 report 1000 through 5000. It keeps running regardless of listener
                // state until removed.
                playbackTime += 1000;
                mPlayerViewListener.onLiveSeekbarUpdate(playbackTime);
                handler.sendEmptyMessageDelayed(20000015, 1000L);
                break;
            }
            case 20000017:{
                cacheMessage(msg);
                if (isSamePlayer(msg.obj)) {
                    Logger.d(TAG, "MSG_PLAY_LIMIT");
                    PlayerMsg playerMsg = (PlayerMsg)msg.obj;
                    mPlayerViewListener.onPlayLimit(playerMsg.getLimitType(), playerMsg.getPlayerContext());
                }
                break;
            }
            case 20000018:{
                // Not cached. A missing context gives an empty URL and seek 0. AuthSuccess
                // restarts with that URL and seek position, StartPlayer resumes, SeekAndPlayer
                // seeks then plays, and any other limit type does nothing.
                Logger.d(TAG, "PlayerViewHelper, MSG_PLAY_LIMIT_CONTINUE");
                if (isSamePlayer(msg.obj)) {
                    PlayerMsg playerMsg = (PlayerMsg)msg.obj;
                    PlayerContext playerContext = playerMsg.getPlayerContext();
                    String playUrl = "";
                    int seekValue = 0;
                    if (playerContext != null) {
                        playUrl = playerContext.getPlayUrl();
                        seekValue = playerContext.getSeekValue();
                    }
                    if (playerMsg.getLimitType() == ReportPlayLimitType.AuthSuccess) {
                        Logger.d(TAG, "PlayerViewHelper, contineuPlay");
                        mPlayerLogic.continuePlay(playUrl, seekValue);
                    }
                    else if (playerMsg.getLimitType() == ReportPlayLimitType.StartPlayer) {
                        Logger.d(TAG, "PlayerViewHelper, resume");
                        mPlayerLogic.resumeContinue();
                    }
                    else if (playerMsg.getLimitType() == ReportPlayLimitType.SeekAndPlayer) {
                        Logger.d(TAG, "PlayerViewHelper, SeekAndPlayer");
                        mPlayerLogic.seekAndPlayContinue(seekValue);
                    }
                }
                break;
            }
            case 20000019:{
                cacheMessage(msg);
                if (isSamePlayer(msg.obj)) {
                    mPlayerViewListener.onPlayResuming();
                }
                break;
            }
            case 20000020:{
                cacheMessage(msg);
                if (isSamePlayer(msg.obj)) {
                    mPlayerViewListener.onPlayResumed();
                }
                break;
            }
            case 20000021:{
                // Not cached. The context carried by the message is changed in place, its URL
                // replaced by getHmsUrl, before being handed to onResetHms.
                if (isSamePlayer(msg.obj)) {
                    PlayerMsg playerMsg = (PlayerMsg)msg.obj;
                    PlayerContext playerContext = playerMsg.getPlayerContext();
                    playerContext.setPlayUrl(mPlayerLogic.getHmsUrl());
                    mPlayerViewListener.onResetHms(playerContext);
                }
                break;
            }

            case 20001001:{
                // obj is a ResultData on success and a String on failure. Channel results skip
                // isSamePlayer, so this helper forwards them whatever its view type.
                mPlayerViewListener.onGetChannelListSuccess((ResultData)msg.obj);
                break;
            }
            case 20001002:{
                mPlayerViewListener.onGetChannelListFailed((String) msg.obj);
                break;
            }

            case 20001003:{
                mPlayerViewListener.onGetCategoryListSuccess((ResultData)msg.obj);
                break;
            }
            case 20001004:{
                mPlayerViewListener.onGetCategoryListFailed();
                break;
            }
            case 20000022: {
                // Cached like other status messages, so a listener attaching later through
                // syncPlayerViews sees the subscribe prompt again if this was the last one.
                cacheMessage(msg);
                if (isSamePlayer(msg.obj)) {
                    Logger.d(TAG, "MSG_PLAYER_FREE_SHOW_SUBSCRIBE_FROM_NO_VIP");
                    PlayerMsg playerMsg = (PlayerMsg)msg.obj;
                    mPlayerViewListener.onPlayFreeShowSubscribeFromNoVip(playerMsg.getLimitType(), playerMsg.getPlayerContext());
                }
                break;
            }
            case 20001005:{
                // Like the other channel results, the total count is forwarded unfiltered and is
                // not cached.
                mPlayerViewListener.onGetChannelListTotalCount((ResultData)msg.obj);
                break;
            }

            default:break;
        }
    }

}
