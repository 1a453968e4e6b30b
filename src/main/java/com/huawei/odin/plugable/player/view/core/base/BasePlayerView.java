/*
 * Base Android player screen that inflates a layout chosen by a subclass, puts a gesture layer
 * over the surface container, and builds overlays for tips, loading and errors, subscribe or login
 * prompts, and a free-video prompt. The player logic reports its state through the listener
 * callbacks (prepare, buffering, playing, pause, error, play limit, auth), and each callback shows
 * or hides those overlays and takes or releases a screen wake lock. Play-control calls from
 * IPlayerView are passed on to the IPlayerViewHelper, while sharing, CDN switching and play-limit
 * reporting go through the PlayerLogicCenter singleton. onViewCreated must run before onViewInit,
 * and both must run before any callback touches the tip, subscribe or exception views. onViewInit
 * registers a connectivity receiver that onDestroy unregisters.
 */
package com.huawei.odin.plugable.player.view.core.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.player.config.PlayerConstants;
import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayer;
import com.huawei.odin.plugable.player.logic.api.data.PErrorMsg;
import com.huawei.odin.plugable.player.logic.api.data.PlayerState;
import com.huawei.odin.plugable.player.logic.core.PlayerContext;
import com.huawei.odin.plugable.player.logic.core.PlayerInstance;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.base.helper.listener.IPlayerViewListener;
import com.huawei.odin.plugable.player.view.core.base.subview.SurfaceViewGesture;
import com.huawei.videocloud.framework.pluginbase.view.BaseViewProxy;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.framework.widget.LoadingBarView;
import com.huawei.videocloud.framework.widget.PlayerNetworkErrorView;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.util.NetWorkUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;
import com.elrotec.plugable.api.player.view.IPlayerView;
import com.elrotec.plugable.api.player.view.IPlayerViewCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BasePlayerView extends BaseViewProxy
    implements IPlayerView, IPlayerViewListener, View.OnClickListener, View.OnTouchListener {
    /**
     * Alpha given to the subscribe and free-video description text, but only when the helper
     * reports the short_video view type.
     */
    private static final float SUBSCRIBE_VIEW_ALPHA = 0.85f;

    private static final String TAG = "BasePlayerView";

    /**
     * The only action added to the receiver's filter, and checked again in onReceive.
     */
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    private TextView mProgressTip;

    private View mProgressTipLayout;

    private TextView mLightTip;

    private View mLightTipLayout;

    private TextView mVolumeTip;

    private View mVolumeTipLayout;

    private Button mSubscribeBtn;

    private TextView mSubscribeText;

    /**
     * Root view inflated in onViewCreated; every other view reference below is looked up under it.
     */
    protected View playerView;

    protected SurfaceViewGesture surfaceViewGesture;

    protected View mSubscribeView;

    protected View mFreeVideoNoVipView;

    protected IPlayerViewCallback playerViewCallback;

    protected IPlayerViewCallback miniPlayerViewCallback;

    /**
     * Set in onPause: true for any player state other than prepare or init. Cleared when buffering
     * completes while needPause is set.
     */
    protected boolean isAuthSuccessPause;

    /**
     * When true, buffering completion suspends playback instead of starting it; showErrorView sets
     * it back to false.
     */
    protected boolean needPause = false;

    /**
     * Passed as the third argument to the error view's isPlayError; stays false unless a subclass
     * sets it.
     */
    protected boolean isLivePlayer = false;

    protected ViewGroup mSurfaceViewParent;

    private View mTipView;

    protected View mOperView;

    /**
     * Every play-control call is passed to this helper, and most methods use it without a null
     * check, so a non-null helper is a precondition for them.
     */
    protected IPlayerViewHelper playerViewHelper;

    /**
     * Divisor in lengthTotimeMS that turns milliseconds into whole seconds.
     */
    private static final long MILLISECOND_UNIT = 1000L;

    /**
     * Seconds per minute and minutes per hour in lengthTotimeMS.
     */
    private static final long TIME_UNIT = 60L;

    /**
     * Error codes for which onPlayerError shows the error view as a play error even when no
     * network is available.
     */
    private static final int[] SHOW_NETWORK_ERROR_CODES = {103, 104, 105, 117, 118, 119, 120, 126, 127, 128, 129, 130,
        132, 200};

    /**
     * Created once on first registration and then reused for each later registerReceiver call.
     */
    private NetWorkStateReceiver networkStateReceiver;

    /**
     * Last net type seen by the receiver; it starts at -1111, so the first broadcast is handled
     * unless its type equals that value.
     */
    private int lastNetType = -1111;

    // 操作栏当前是否显示
    private boolean isShowOperView = true;

    private Button mFreeVideoNoVipPlayBtn;

    private Button mFreeVideoNoVipSubscribeBtn;

    private TextView mFreeVideoNoVipDescTv;

    /**
     * Created on demand in openWakeUp and set to null when released, so the next openWakeUp builds
     * a new lock.
     */
    private PowerManager.WakeLock wakeLock;

    private PowerManager mPowerManager;

    // 断网等异常情况View
    private ViewGroup mExceptionViewParent;

    /**
     * Loading and error views are created in attachExceptionView as children of
     * mExceptionViewParent; showing one hides the other.
     */
    private LoadingBarView mLoadingView;

    private PlayerNetworkErrorView mErrorView;

    /**
     * Only stores the helper; views are built later, in onViewCreated.
     */
    public BasePlayerView(Activity activity, IPlayerViewHelper playerViewHelper) {
        super(activity);
        this.playerViewHelper = playerViewHelper;
    }

    /**
     * Empty in the base class; subclasses may override it.
     */
    @Override
    public void restartPlayShortVideo() {

    }

    /**
     * Reads the current PlayerInfo: Live and CATCHUP_TV go to the helper's share, SHORT_VOD goes
     * to the share logic, and any other type is only logged. A null PlayerInfo returns before any
     * share.
     */
    protected void shareByType(final PlayerConstants.ShareType shareType) {
        PlayerInfo playerInfo = PlayerLogicCenter.getInstance().getPlayerLogic().getPlayerInfo();
        if (playerInfo == null) {
            Logger.d(TAG, "Current player info is empty, return.");
            return;
        }
        if (PlayerType.Live == playerInfo.getPlayerType() || PlayerType.CATCHUP_TV == playerInfo.getPlayerType()) {
            playerViewHelper.share(activity, shareType);
            Logger.d(TAG, "this is live player, start live share.");
            return;
        }
        if (PlayerType.SHORT_VOD == playerInfo.getPlayerType()) {
            PlayerLogicCenter.getInstance().getShareLogic().shareShortVideo(activity, playerInfo, shareType);
            Logger.d(TAG, "this is short video player, start short video share.");
            return;
        }
        Logger.d(TAG, "the player type is unknown, cannt start share.");
    }

    /**
     * Stops through the play-limit path first, so the old stream is halted before
     * replaceUrlAndPlay rebuilds the URL and authenticates again.
     */
    @Override
    public void onResetHms(PlayerContext playerContext) {
        Logger.d(TAG, "onResetHms, reset to hms url to play.");
        // 改变url，重播,重新鉴权
        PlayerLogicCenter.getInstance().getPlayerLogic().stopByPlayLimit();
        PlayerLogicCenter.getInstance().getPlayerLogic().replaceUrlAndPlay(playerContext);
    }

    /**
     * The loading view is shown even when the activity is gone and the method returns early. When
     * the net type is neither 1 nor -1, the play URL's host is replaced with the configured
     * cdn_url, the changed-CDN flag is saved only if requested, and the reset timer starts. Then
     * AuthSuccess resumes the current URL at its seek value, and any other type rebuilds through
     * replaceUrlAndPlay. A null playerContext plays nothing.
     */
    private void onReplaceCdnUrl(ReportPlayLimitType limitType, final PlayerContext playerContext,
        boolean isSaveChangedCdnFlag) {
        Logger.i(TAG, "live, onReplaceCdnUrl, limitType = " + limitType);
        showLoadingView();
        // Checked after showLoadingView, because net type lookup, flag saving and playback all
        // need a live activity.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            Logger.i(TAG, "onReplaceCdnUrl: activity is null,reutrn;");
            return;
        }
        // Net types 1 and -1 skip the URL rewrite, so playback continues with the existing URL.
        if (1 != NetWorkUtils.getCurrentNetType(activity) && -1 != NetWorkUtils.getCurrentNetType(activity)) {
            Logger.i(TAG, "Live, is mobile net, onReplaceCdnUrl");
            String cdnUrl = (String)ConfigCenterWrapper.getInstance().get("cfg_cdn_url");
            if (playerContext != null) {
                // Logs the rewritten URL, computed the same way as the value stored on the next
                // line.
                Logger.i("fup", "live replace to cdn url : " + ViewUtils.replaceIpInUrl(playerContext.getPlayUrl(), cdnUrl));
                playerContext.setPlayUrl(ViewUtils.replaceIpInUrl(playerContext.getPlayUrl(), cdnUrl));
            }
            if (isSaveChangedCdnFlag) {
                ViewUtils.saveIsChangedCdnFlag(App.getContext(), true);
            }
            PlayerLogicCenter.getInstance().getReportPlayLimitLogic().startRestHmsTimer();
        }
        if (limitType == ReportPlayLimitType.AuthSuccess) { // 鉴权成功不用重拼URL，重新prepare
            if (playerContext != null) {
                PlayerLogicCenter.getInstance()
                    .getPlayerLogic()
                    .continuePlay(playerContext.getPlayUrl(), playerContext.getSeekValue());
            }
        } else {
            if (playerContext != null) {
                PlayerLogicCenter.getInstance().getPlayerLogic().replaceUrlAndPlay(playerContext);
            }
        }
    }

    /**
     * Stops playback for every limit type except AuthSuccess, then swaps the loading view and
     * buffer text for the error view carrying the limit data. The exception container is made
     * visible last so the swap is not shown half done.
     */
    @Override
    public void onPlayLimit(ReportPlayLimitType limitType, PlayerContext playerContext) {
        if (limitType != ReportPlayLimitType.AuthSuccess) {
            PlayerLogicCenter.getInstance().getPlayerLogic().stopByPlayLimit();
        }
        mLoadingView.setVisibility(View.GONE);
        mProgressTip.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setPlayLimit(limitType, playerContext);
        mExceptionViewParent.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the exception and tip overlays so the free-video prompt is the only overlay shown.
     */
    @Override
    public void onPlayFreeShowSubscribeFromNoVip(ReportPlayLimitType limitType, PlayerContext playerContext) {
        Logger.d(TAG, "onPlayFreeShowSubscribeFromNoVip");
        hideExceptionView();
        hideTipView();
        showFreeVideoNoVipView(limitType, playerContext);
    }

    /**
     * Parses a 14-digit timestamp laid out as year, month, day, hour, minute, second in the
     * default time zone and returns epoch milliseconds. A parse failure, including a null string,
     * is caught and returns 0.
     */
    protected long parseDateFormatyyyyMMddHHmmss(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date parseDate = null;
        try {
            parseDate = dateFormat.parse(date);
        } catch (Exception e) {
            Logger.e(TAG, "parseDateFormatyyyyMMddHHmmss, has exception:" + e);
        }

        return parseDate == null ? 0 : parseDate.getTime();
    }

    /**
     * Empty hook that setDataSource calls after handing the data to the helper.
     */
    protected void updateCurAndDurationTime() {

    }

    /**
     * Empty in the base class.
     */
    @Override
    public void updateCurLiveProgram(ChannelInfo channelInfo) {

    }

    /**
     * Inflates the subclass layout and wraps the surface container in a SurfaceViewGesture whose
     * callbacks drive the tip views, the seek hook and the operation-bar toggle. The exception
     * container gets its loading and error views here. Only live_search attaches the surface right
     * away; the other view types attach it in onResume.
     */
    protected View onViewCreated() {
        Logger.i(getLogTag(), "onViewCreated.");
        playerView = activity.getLayoutInflater().inflate(getLayoutResId(), null);
        mSurfaceViewParent = (ViewGroup)playerView.findViewById(getSurfaceViewResId());
        surfaceViewGesture = new SurfaceViewGesture(this.activity, mSurfaceViewParent, playerViewHelper,
            new SurfaceViewGesture.IPlayerGestureListener() {

                @Override
                public void onTipChangeFinish() {
                    hideTipView();
                }

                @Override
                public void onLightChanged(int lightSize) {
                    showLightView(lightSize);
                }

                @Override
                public void onVolumeChanged(int volumeSize) {
                    showVolumeView(volumeSize);
                }

                @Override
                public void onProgressChanged(float scrollDirection, int destProgress) {
                    updateSeekBar(scrollDirection, destProgress);
                }

                @Override
                public void onSingleClick() {
                    showOrHideOperView();
                }
            });
        // The gesture layer gets the subclass's full-screen flag once, at creation.
        surfaceViewGesture.setFullScreen(isFullPlayer());

        mSubscribeView = playerView.findViewById(getSubscribeViewResId());
        mFreeVideoNoVipView = playerView.findViewById(getFreeVideoNoVipViewResId());

        // 断网等异常情况View
        mExceptionViewParent = (ViewGroup)playerView.findViewById(getExceptionViewResId());
        // Adds the loading and error children before any show or hide call can reach them.
        attachExceptionView(mExceptionViewParent);

        mTipView = playerView.findViewById(getTipViewResId());
        // The tip view looked up here is the parent that onViewInit searches for its tip layouts.
        mOperView = playerView.findViewById(getOperViewResId());

        if (null != playerViewHelper && PlayerConstants.PlayerViewType.live_search == playerViewHelper.getPlayerViewType()) {
            Logger.d(TAG, "live_search :attachSurfaceView!");
            playerViewHelper.attachSurfaceView(mSurfaceViewParent);
        }

        return playerView;
    }

    /**
     * Both children share one MATCH_PARENT layout params instance. Try-again with no network shows
     * loading, then the error view after 1500 ms. With a network it sets the global try-again flag
     * and runs onResume again. doReplaceCdnUrl casts its object only when it is a PlayerContext,
     * otherwise passes null, and never saves the CDN flag.
     */
    private void attachExceptionView(ViewGroup exceptionViewParent) {
        mLoadingView = new LoadingBarView(activity);
        ViewGroup.LayoutParams layoutParams =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLoadingView.setLayoutParams(layoutParams);
        exceptionViewParent.addView(mLoadingView);

        mErrorView = new PlayerNetworkErrorView(activity);
        mErrorView.setOnTryClickListener(new PlayerNetworkErrorView.OnTryClickListener() {

            @Override
            public void doTryAgain() {
                if (null != playerViewHelper) {
                    showLoadingView();
                    if (!PlayerUtils.isNetworkAvailable()) {
                        Logger.d(TAG, "doTryAgain:no Network!");
                        // A Handler built without arguments posts to the looper of the thread
                        // running the click, which is the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // 重试之后还是没有网络
                                showErrorView();
                            }
                        }, 1500);

                    } else {
                        Logger.d(TAG, "doTryAgain:has Network!");
                        PlayerUtils.setIsTryAgain(true);
                        // Runs this view's onResume, which attaches the surface and resumes the
                        // helper again.
                        BasePlayerView.this.onResume();
                    }
                }
            }

            @Override
            public void doReplaceCdnUrl(ReportPlayLimitType limitType, Object object) {
                PlayerContext playerContext = null;
                // Any object that is not a PlayerContext becomes null, so onReplaceCdnUrl only
                // shows loading and may rewrite nothing.
                if (object != null && object instanceof PlayerContext) {
                    playerContext = (PlayerContext)object;
                }

                onReplaceCdnUrl(limitType, playerContext, false);
            }
        });
        mErrorView.setLayoutParams(layoutParams);
        exceptionViewParent.addView(mErrorView);
    }

    /**
     * Needs onViewCreated to have set mTipView, mSubscribeView and mFreeVideoNoVipView, since the
     * tip, subscribe and free-video children are found under them. The connectivity receiver is
     * registered here, once for each call.
     */
    protected void onViewInit(View v) {
        Logger.i(getLogTag(), "onViewInit.");
        mProgressTipLayout = mTipView.findViewById(R.id.player_buffer_layout);
        mProgressTip = (TextView)mTipView.findViewById(R.id.player_buffer_tv);

        mLightTipLayout = mTipView.findViewById(R.id.player_light_layout);
        mLightTip = (TextView)mTipView.findViewById(R.id.player_light_tv);

        mVolumeTipLayout = mTipView.findViewById(R.id.player_voice_layout);
        mVolumeTip = (TextView)mTipView.findViewById(R.id.player_voice_tv);

        mSubscribeText = (TextView)mSubscribeView.findViewById(R.id.player_status_remind_text);
        mSubscribeBtn = (Button)mSubscribeView.findViewById(R.id.player_login_subscribe_btn);

        registerReceiver();

        mFreeVideoNoVipDescTv = (TextView)mFreeVideoNoVipView.findViewById(R.id.free_video_no_vip_desc);
        mFreeVideoNoVipPlayBtn = (Button)mFreeVideoNoVipView.findViewById(R.id.free_video_no_vip_play_btn);
        mFreeVideoNoVipSubscribeBtn = (Button)mFreeVideoNoVipView.findViewById(R.id.free_video_no_vip_subscribe_btn);
    }

    protected void onFetchData() {

    }

    /**
     * Turns on the gravity sensor first. With no network it shows the error view, which also runs
     * onPause; otherwise it attaches the surface to its container and resumes the helper.
     */
    protected void onResume() {
        playerViewHelper.switchGravitySensor(true);
        if (!PlayerUtils.isNetworkAvailable()) {
            showErrorView();
        } else {
            Logger.i(TAG, "onResume.");
            playerViewHelper.attachSurfaceView(mSurfaceViewParent);
            playerViewHelper.resumeView();
        }
    }

    /**
     * The player state is read up to twice, and each read is logged. The wake lock is released
     * whatever the state.
     */
    protected void onPause() {
        isAuthSuccessPause =
            !(getPlayerState() == PlayerState.prepare || getPlayerState() == PlayerState.init) ? true : false;
        Logger.i(getLogTag(), "onPause. isAuthSuccessPause = " + isAuthSuccessPause);

        closeWakeUp();
    }

    /**
     * Registers with the activity, so the same activity must be present for unregisterReceiver.
     */
    private void registerReceiver() {
        if (null == networkStateReceiver) {
            networkStateReceiver = new NetWorkStateReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
        activity.registerReceiver(networkStateReceiver, intentFilter);
    }

    /**
     * Does nothing if registerReceiver never ran.
     */
    private void unregisterReceiver() {
        if (null != networkStateReceiver) {
            activity.unregisterReceiver(networkStateReceiver);
        }
    }

    /**
     * activity is cleared last. Callbacks that arrive later, such as openWakeUp or the delayed
     * retry, would then dereference null. A wake lock taken again after onPause is released here.
     */
    protected void onDestroy() {
        // Unregistering goes through the activity, so it has to happen before activity is set to
        // null.
        unregisterReceiver();
        closeWakeUp();
        Logger.i(getLogTag(), "onDestroy.");
        // Resets the global flag that a try-again with a network sets.
        PlayerUtils.setIsTryAgain(false);
        activity = null;
    }

    /**
     * After the helper takes the new PlayerInfo, the hook refreshes the time display.
     */
    @Override
    public void setDataSource(PlayerInfo playerInfo) {
        playerViewHelper.setDataSource(playerInfo);
        updateCurAndDurationTime();
    }

    /**
     * Empty in the base class.
     */
    @Override
    public void setDataSourceOnly(PlayerInfo playerInfo) {
    }

    @Override
    public void startPlayVod() {

    }

    /**
     * Stored for subclasses; this class does not call it.
     */
    @Override
    public void setFullPlayerCallback(IPlayerViewCallback callback) {
        this.playerViewCallback = callback;
    }

    /**
     * Stored for subclasses; this class does not call it.
     */
    @Override
    public void setMiniPlayerCallback(IPlayerViewCallback callback) {
        this.miniPlayerViewCallback = callback;
    }

    /**
     * Like resumePlay, endPlay, endPlayAtOnce and startPlay below, it only logs and calls the
     * matching helper method.
     */
    @Override
    public void pausePlay() {
        Logger.i(getLogTag(), "pausePlay.");
        playerViewHelper.suspend();
    }

    @Override
    public void resumePlay() {
        Logger.i(getLogTag(), "resumePlay.");
        playerViewHelper.resume();
    }

    @Override
    public void endPlay() {
        Logger.i(getLogTag(), "endPlay.");
        playerViewHelper.end();
    }

    @Override
    public void endPlayAtOnce() {
        Logger.i(getLogTag(), "endPlayAtOnce.");
        playerViewHelper.endAtOnce();
    }

    @Override
    public void startPlay() {
        Logger.i(getLogTag(), "startPlay.");
        playerViewHelper.start();
    }

    /**
     * Resets the overlays to the loading state, lets the subclass set up its operation bar for the
     * new PlayerInfo, and keeps the screen on. The buffer tip background turns black here and goes
     * back to transparent when buffering reaches 100.
     */
    @Override
    public void onPlayerPrepare(PlayerInfo playerInfo) {
        Logger.i(getLogTag(), "onPlayerPrepare");
        hideTipView();
        hideAuthView();
        showLoadingView();
        initOperView(playerInfo);

        mProgressTipLayout.setBackgroundColor(Color.BLACK);
        openWakeUp();
    }

    /**
     * Clears every overlay, including the exception view, since playback is now visible.
     */
    @Override
    public void onPlayerPlaying() {
        Logger.i(getLogTag(), "onPlayerPlaying");
        hideTipView();
        hideAuthView();
        hideExceptionView();
        openWakeUp();
    }

    /**
     * A percent of 100 means buffering is done. If needPause is false, playback starts only when
     * isDmpPlaying is true; if needPause is true, it clears isAuthSuccessPause and suspends. Below
     * 100, the percent is shown, for example 45 becomes "45%". The wake lock is acquired in every
     * branch.
     */
    @Override
    public void onPlayerBuffering(int percent, boolean isDmpPlaying) {
        if (percent == 100) {
            // buffer ok
            Logger.i(getLogTag(), "onPlayerBuffering complete.");
            playerViewHelper.setPlayBuffing(false);
            if (!needPause) {
                if (isDmpPlaying) {
                    // Starts the shared player instance directly, then runs onPlayerPlaying to
                    // clear the overlays.
                    PlayerInstance.getInstance().start();
                    onPlayerPlaying();
                }
            } else {
                isAuthSuccessPause = false;
                hideAuthView();
                playerViewHelper.suspend();
            }
            mProgressTipLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // buffering
            playerViewHelper.setPlayBuffing(true);
            showBufferingView(percent);
            hideAuthView();
        }
        openWakeUp();
    }

    @Override
    public void onPlayerPause() {
        Logger.i(getLogTag(), "onPlayerPause");
        hideTipView();
        hideAuthView();
        // Unlike hideExceptionView, this keeps a visible play-limit error so the limit prompt
        // survives the pause.
        hideExceptionViewOnPause();// hide exception view when the player
                                   // is paused
        closeWakeUp();
    }

    /**
     * An EmptyCdnUrl error type sets the empty-CDN flag, and a code found in
     * SHOW_NETWORK_ERROR_CODES makes the error a play error whatever the network state. Tips and
     * auth overlays are hidden after the error view is shown.
     */
    @Override
    public void onPlayerError(PErrorMsg errorMsg) {
        Logger.i(getLogTag(), "onPlayerError");
        showErrorView(errorMsg.getErrorType() == PErrorMsg.ErrorType.EmptyCdnUrl,
            isShowNetworkErrorCode(errorMsg.getErrorCode()));
        hideTipView();
        hideAuthView();
    }

    /**
     * Exception and tip overlays go first so the subscribe prompt is the only overlay shown.
     */
    @Override
    public void onPlayerUnSubscribe() {
        hideExceptionView();
        hideTipView();
        showSubscribeView();
    }

    /**
     * isLogin is only logged; the login prompt is shown whatever it returns.
     */
    @Override
    public void onPlayerUnLogin() {
        boolean isLogin = playerViewHelper.isLogin();
        Logger.i(getLogTag(), "onPlayerUnLogin, isLogin: " + isLogin);
        hideExceptionView();
        hideTipView();
        showLoginView();
    }

    /**
     * Reuses the subscribe overlay with its button hidden; see showLocationView.
     */
    @Override
    public void onLocationAuthFailed() {
        Logger.d(getLogTag(), "onLocationAuthFailed, show location error view.");
        hideExceptionView();
        hideTipView();
        showLocationView();
    }

    /**
     * Keeps the screen on once authentication succeeds, before playback starts.
     */
    @Override
    public void onPlayerAuthSuccess() {
        openWakeUp();
    }

    /**
     * Reports StopPlayer to the play-limit logic before releasing the wake lock.
     */
    @Override
    public void onPlayerComplete() {
        // playing close
        Logger.i(getLogTag(), "onPlayerComplete");
        PlayerLogicCenter.getInstance().getPlayerRecordLogic().reportPlayLimit(ReportPlayLimitType.StopPlayer, null);
        closeWakeUp();
    }

    @Override
    public void onNoNetWork() {
        showErrorView();
    }

    /**
     * The reminder text and the subscribe button share one branch keyed on view type: live and
     * live_search open "live", catchup_tv opens "catchuptv", and short_video runs
     * jumpBeforeVipClear and then opens "playlet". Other types do nothing. The free-video
     * subscribe button follows the same mapping, written with the live test reversed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_status_remind_text:
            case R.id.player_login_subscribe_btn: // 充值
                if (activity == null) {
                    Logger.w(TAG, "onClick to subscribe page, activity is null, return.");
                    return;
                }

                if (playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.live
                    || playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.live_search) {
                    // 充值接口
                    playerViewHelper.jumpToSubPage(activity, "live");

                } else if (playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.catchup_tv) {
                    playerViewHelper.jumpToSubPage(activity, "catchuptv");
                } else if (playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.short_video) {
                    jumpBeforeVipClear();
                    playerViewHelper.jumpToSubPage(activity, "playlet");
                }
                break;
            // showFreeVideoNoVipView gives this button its own listener that calls
            // onReplaceCdnUrl, so this case only logs.
            case R.id.free_video_no_vip_play_btn: // 用CDN继续播放
                Logger.d(TAG, "free video with no vip, changed cdn play.");
                break;
            case R.id.free_video_no_vip_subscribe_btn: // 去充值
                if (activity == null) {
                    Logger.w(TAG, "onClick to subscribe page, activity is null, return.");
                    return;
                }

                if (playerViewHelper.getPlayerViewType() != PlayerConstants.PlayerViewType.live
                    && playerViewHelper.getPlayerViewType() != PlayerConstants.PlayerViewType.live_search) {
                    if (playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.catchup_tv) {
                        playerViewHelper.jumpToSubPage(activity, "catchuptv");
                    } else if (playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.short_video) {
                        jumpBeforeVipClear();
                        playerViewHelper.jumpToSubPage(activity, "playlet");
                    }
                } else {
                    playerViewHelper.jumpToSubPage(activity, "live");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hook run just before a short_video subscription jump; the base class only logs.
     */
    protected void jumpBeforeVipClear() {
        Logger.d(TAG, "jumpBeforeVipClear");
    }

    /**
     * Lets the parent intercept touches again, and returns false so the event keeps going to the
     * view's other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(false);
        return false;
    }

    /**
     * The layout must contain every id returned by the getters below, because onViewCreated looks
     * each one up.
     */
    protected abstract int getLayoutResId();

    /**
     * Default container ids; a subclass may override any of them to point at its own layout.
     */
    protected int getSurfaceViewResId() {
        return R.id.player_surface_layout;
    }

    protected int getExceptionViewResId() {
        return R.id.player_exception_layout;
    }

    protected int getSubscribeViewResId() {
        return R.id.player_subscribe_layout;
    }

    protected int getFreeVideoNoVipViewResId() {
        return R.id.free_video_no_vip_layout;
    }

    protected int getTipViewResId() {
        return R.id.player_tip_layout;
    }

    protected int getOperViewResId() {
        return R.id.player_oper_layout;
    }

    /**
     * Tag used by most log calls in this class in place of TAG.
     */
    protected abstract String getLogTag();

    /**
     * Read once when the gesture layer is created and again each time the error view is shown.
     */
    protected abstract boolean isFullPlayer();

    /**
     * Called from onPlayerPrepare with the PlayerInfo that is about to play.
     */
    protected abstract void initOperView(PlayerInfo playerInfo);

    /**
     * Hides the error view and shows the white loading animation inside the exception container.
     */
    protected void showLoadingView() {
        Logger.d(getLogTag(), "showLoadingView()");
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setWhiteAnim();
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showLoadImage();
        mExceptionViewParent.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a generic error with both flags false. The wake lock is released inside showErrorView
     * as well.
     */
    private void showErrorView() {
        showErrorView(false, false);
        closeWakeUp();
    }

    /**
     * Linear scan over the code table; for example 200, the last of the 14 entries, returns true,
     * and any code not in the table returns false.
     */
    private boolean isShowNetworkErrorCode(int errorCode) {
        boolean contains = false;

        for (int i : SHOW_NETWORK_ERROR_CODES) {
            if (i == errorCode) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * The first argument to isPlayError is true when the network is up or the code forces it;
     * otherwise the view shows the no-network form. onPause runs to record isAuthSuccessPause and
     * release the wake lock, and needPause is cleared so a later buffering completion will not
     * suspend.
     */
    private void showErrorView(boolean isCdnUrlEmpty, boolean isShowNetWorkError) {
        Logger.d(getLogTag(), "showErrorView(), isCdnUrlEmpty = " + isCdnUrlEmpty);
        mLoadingView.setVisibility(View.GONE);
        mProgressTip.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setIsFullView(isFullPlayer());
        if (PlayerUtils.isNetworkAvailable() || isShowNetWorkError) {
            mErrorView.isPlayError(true, isCdnUrlEmpty, isLivePlayer);
        } else {
            mErrorView.isPlayError(false, isCdnUrlEmpty, isLivePlayer);
        }

        onPause();
        needPause = false;
        mExceptionViewParent.setVisibility(View.VISIBLE);
        closeWakeUp();
    }

    /**
     * Hides the whole container, both the loading and the error child.
     */
    protected void hideExceptionView() {
        mExceptionViewParent.setVisibility(View.GONE);
    }

    /**
     * Hides only when the error view is not showing a play limit.
     */
    protected void hideExceptionViewOnPause() {
        if (!isPlayLimitViewShowing()) {
            mExceptionViewParent.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the error view is visible and reports its play-limit content as shown.
     */
    protected boolean isPlayLimitViewShowing() {
        return mErrorView.getVisibility() == View.VISIBLE && mErrorView.isPlayLimitShow();
    }

    /**
     * Shows only the volume layout in the tip view, for example 60 becomes "60%".
     */
    protected void showVolumeView(int newVoice) {
        mLightTipLayout.setVisibility(View.GONE);
        mVolumeTipLayout.setVisibility(View.VISIBLE);
        mProgressTipLayout.setVisibility(View.GONE);
        mTipView.setVisibility(View.VISIBLE);
        mVolumeTip.setText(newVoice + "%");
    }

    /**
     * Shows only the brightness layout in the tip view, for example 30 becomes "30%".
     */
    protected void showLightView(int newLight) {
        mLightTipLayout.setVisibility(View.VISIBLE);
        mVolumeTipLayout.setVisibility(View.GONE);
        mProgressTipLayout.setVisibility(View.GONE);
        mTipView.setVisibility(View.VISIBLE);
        mLightTip.setText(newLight + "%");
    }

    /**
     * Negative values are shown as 0%; there is no upper bound here, since the caller handles 100
     * in its own branch.
     */
    private void showBufferingView(int percent) {
        if (percent < 0) {
            percent = 0;
        }
        mLightTipLayout.setVisibility(View.GONE);
        mVolumeTipLayout.setVisibility(View.GONE);
        mProgressTipLayout.setVisibility(View.VISIBLE);
        mTipView.setVisibility(View.VISIBLE);
        mProgressTip.setText(percent + "%");
    }

    // 更新进度
    protected void updateSeekBar(float scrollDirection, int destProgress) {
    }

    /**
     * Also runs the hideSpeedLayout hook so subclass seek tips are hidden along with it.
     */
    protected void hideTipView() {
        Logger.d(getLogTag(), "hideTipView()");
        mTipView.setVisibility(View.GONE);
        hideSpeedLayout();
    }

    /**
     * 隐藏快进等tips，子类实现方法
     */
    protected void hideSpeedLayout() {

    }

    /**
     * isShowOperView starts true, so the first single tap on the surface hides the bar.
     */
    protected void showOrHideOperView() {
        // 根据当前状态决定显示或者隐藏
        if (isShowOperView) {
            hideOperView();
        } else {
            showOperView();
        }
    }

    /**
     * Keeps the flag in step with the view so the next toggle hides it.
     */
    protected void showOperView() {
        Logger.d(getLogTag(), "showOperView()");
        mOperView.setVisibility(View.VISIBLE);
        isShowOperView = true;
    }

    /**
     * Keeps the flag in step with the view so the next toggle shows it.
     */
    protected void hideOperView() {
        Logger.d(getLogTag(), "hideOperView()");
        mOperView.setVisibility(View.GONE);
        isShowOperView = false;
    }

    /**
     * Reuses the subscribe overlay with its button hidden and the area-unavailable text, so
     * nothing in it can be clicked.
     */
    protected void showLocationView() {
        Logger.d(getLogTag(), "showSubscribeView()");
        mSubscribeView.setVisibility(View.VISIBLE);
        mSubscribeBtn.setVisibility(View.GONE);
        mSubscribeText.setText(R.string.i_area_unavailiable);
        closeWakeUp();
    }

    /**
     * short_video gets the VIP text in grey at reduced alpha, and other types get the live texts.
     * Both branches set this class as the button's listener, so onClick picks the target page by
     * view type.
     */
    protected void showSubscribeView() {
        Logger.d(getLogTag(), "showSubscribeView()");
        mSubscribeView.setVisibility(View.VISIBLE);
        mSubscribeBtn.setVisibility(View.VISIBLE);
        mSubscribeBtn.setEnabled(true);
        if (playerViewHelper != null && playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.short_video) {
            mSubscribeBtn.setText(R.string.m_detail_watch_full_need_get_vip);
            mSubscribeText.setText(R.string.m_detail_watch_full_need_vip_new);
            mSubscribeText.setTextColor(Color.parseColor("#666666"));
            mSubscribeText.setAlpha(SUBSCRIBE_VIEW_ALPHA);
            mSubscribeBtn.setOnClickListener(this);
        } else {
            mSubscribeText.setText(R.string.m_live_needvip);
            mSubscribeBtn.setText(R.string.m_live_subscribevip);
            mSubscribeBtn.setOnClickListener(this);
        }
        closeWakeUp();
    }

    /**
     * The play button's listener is bound again on each call and holds this call's limitType and
     * playerContext, then runs onReplaceCdnUrl with the CDN flag saved. The subscribe button goes
     * to onClick.
     */
    protected void showFreeVideoNoVipView(final ReportPlayLimitType limitType, final PlayerContext playerContext) {
        Logger.d(getLogTag(), "showFreeVideoNoVipView");
        mFreeVideoNoVipView.setVisibility(View.VISIBLE);
        mFreeVideoNoVipSubscribeBtn.setEnabled(true);
        mFreeVideoNoVipPlayBtn.setEnabled(true);
        if (playerViewHelper != null && playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.short_video) {
            mFreeVideoNoVipDescTv.setTextColor(Color.parseColor("#666666"));
            mFreeVideoNoVipDescTv.setAlpha(SUBSCRIBE_VIEW_ALPHA);
        }
        mFreeVideoNoVipPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReplaceCdnUrl(limitType, playerContext, true);
            }
        });
        mFreeVideoNoVipSubscribeBtn.setOnClickListener(this);
        closeWakeUp();
    }

    /**
     * The guest-need-login setting chooses the text. On click, live and live_search open login
     * with the channel name, or an empty name when it is missing; short_video opens it with the
     * video name. catchup_tv and other types do nothing on click.
     */
    protected void showLoginView() {
        Logger.d(getLogTag(), "showLoginView()");
        closeWakeUp();
        mSubscribeView.setVisibility(View.VISIBLE);
        mSubscribeBtn.setVisibility(View.VISIBLE);
        mSubscribeBtn.setEnabled(true);
        if (GlobalConfigWrapper.getInstance().getGuestNeedLogin()) {
            mSubscribeText.setText(R.string.m_play_login_tips);
            mSubscribeBtn.setText(R.string.m_play_login_button);
        } else {
            if (playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.short_video) {
                mSubscribeText.setText(R.string.m_detail_watch_full_need_login);
            } else {
                mSubscribeText.setText(R.string.m_live_needlogin);
            }
            mSubscribeBtn.setText(R.string.m_loginpage_title);
        }
        mSubscribeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PlayerInfo playerInfo = PlayerLogicCenter.getInstance().getPlayerLogic().getPlayerInfo();
                if (playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.live
                    || playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.live_search) {
                    if (playerInfo != null && playerInfo.getChannelInfo() != null) {
                        playerViewHelper.jumpToLoginPage("live", playerInfo.getChannelInfo()
                            .getChannelName());
                    } else {
                        playerViewHelper.jumpToLoginPage("live", "");
                    }
                } else if (playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.short_video) {
                    if (playerInfo == null) {
                        playerViewHelper.jumpToLoginPage("playlet", "");
                    } else {
                        playerViewHelper.jumpToLoginPage("playlet", playerInfo.getVideoName());
                    }
                }
            }
        });
    }

    /**
     * True only in the playing state.
     */
    protected boolean isAuthSuccess() {
        PlayerState state = getPlayerState();
        return (state == PlayerState.playing);
    }

    /**
     * Reads the state from the player logic on each call and logs it.
     */
    private PlayerState getPlayerState() {
        ILogicPlayer player = PlayerLogicCenter.getInstance().getPlayerLogic();
        PlayerState state = player.getPlayerState();
        Logger.d(TAG, "playerState : " + state);
        return state;
    }

    /**
     * Disables the buttons as well as hiding both overlays, so hidden buttons cannot fire.
     */
    protected void hideAuthView() {
        Logger.d(getLogTag(), "hideAuthView()");
        mSubscribeView.setVisibility(View.GONE);
        mSubscribeBtn.setEnabled(false);

        mFreeVideoNoVipView.setVisibility(View.GONE);
        mFreeVideoNoVipSubscribeBtn.setEnabled(false);
        mFreeVideoNoVipPlayBtn.setEnabled(false);
    }

    /**
     * Truncates to whole seconds and then splits them. For example, 3725000 ms becomes 3725 s,
     * which is 1 h, 2 min, 5 s, so "01:02:05"; 65000 ms gives "01:05" because the hour part is 0.
     * Hours are not wrapped, and Locale.US keeps the digits ASCII.
     */
    protected String lengthTotimeMS(long msecond) {
        String result;
        msecond = msecond / MILLISECOND_UNIT;
        long seconds = msecond % TIME_UNIT;
        long min = (msecond / TIME_UNIT) % TIME_UNIT;
        long hour = (msecond / TIME_UNIT) / TIME_UNIT;

        if (hour > 0) {
            result = String.format(Locale.US, "%02d:%02d:%02d", hour, min, seconds);
        } else {
            result = String.format(Locale.US, "%02d:%02d", min, seconds);
        }
        return result;
    }

    /**
     * Only acts when the net type differs from the last one seen, for example 1 then 1 reports
     * once. Type -1 is stored but not reported. Type 1 always reports MobileToWifi, and any other
     * type reports WifiToMobile only while the helper says it is playing.
     */
    private class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent.getAction() == null) || !intent.getAction().equals(CONNECTIVITY_CHANGE_ACTION)) {
                return;
            }
            int netType = NetWorkUtils.getCurrentNetType(activity);
            if (lastNetType != netType) {
                lastNetType = netType;
                if (-1 != netType) {
                    if (1 != netType) {
                        Logger.i(getLogTag(), "network change, WifiToMobile");

                        if (null != playerViewHelper && playerViewHelper.isPlaying()) {
                            // 上报切换到移动网络
                            PlayerLogicCenter.getInstance().getPlayerRecordLogic()
                                .reportPlayLimit(ReportPlayLimitType.WifiToMobile, null);

                        }
                    } else {
                        // 上报连上wifi
                        Logger.i(getLogTag(), "network change, MobileToWifi");
                        PlayerLogicCenter.getInstance().getPlayerRecordLogic()
                            .reportPlayLimit(ReportPlayLimitType.MobileToWifi, null);
                    }
                }
            }
        }
    }

    // 屏幕常亮
    private void openWakeUp() {
        Logger.d(TAG, "openWakeUp");
        // PowerManager is fetched once. A lock is made whenever none exists, and it is acquired
        // only if not already held, so repeated prepare, buffering and playing callbacks do not
        // stack acquisitions. acquire without a timeout holds until closeWakeUp.
        if (mPowerManager == null) {
            mPowerManager = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
        }
        if (wakeLock == null) {
            wakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MyTag");
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    private void closeWakeUp() {
        Logger.d(TAG, "closeWakeUp");
        // Does nothing when no lock is held; after a release the reference is dropped so
        // openWakeUp builds a new one.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Returns the system screen-off timeout in milliseconds, or 0 when the setting cannot be read.
     */
    private int getScreenOffTime() {
        int screenOffTime = 0;
        try {
            screenOffTime = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            Logger.e(TAG, "getScreenOffTime has exception:" + e.getMessage());
        }

        Logger.d(TAG, "getScreenOffTime : " + screenOffTime);
        return screenOffTime;
    }
}
