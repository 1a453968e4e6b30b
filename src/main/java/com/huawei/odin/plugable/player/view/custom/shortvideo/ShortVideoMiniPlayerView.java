/*
 * Shows a short video in a small inline player and manages its playback. Setting the data source
 * only fills in the cover, title, length and view count. Playback starts later, when startPlayVod
 * passes the stored PlayerInfo to the view helper. After that, player callbacks such as prepare,
 * playing, complete, error and pause start or stop a one-second timer that refreshes the seek bar,
 * and switch the gravity sensor on or off. Tapping through to details captures the current play
 * position, clears this view, and opens the detail page either in place or as a new activity.
 */
package com.huawei.odin.plugable.player.view.custom.shortvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.config.PlayerConstants;
import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.logic.api.data.PErrorMsg;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.video.VideoMiniPlayerView;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodBlackActivity;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.util.ObjectContainer;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;

/**
 * 短视频播放器小窗口（界面）类
 */
public class ShortVideoMiniPlayerView extends VideoMiniPlayerView
{
    private static final String TAG = "ShortVideoMiniPlayerView";
    private static final int SCHEDULE_DELAY = 1000;

    /**
     * Set to true when playback completes and back to false on prepare or restart. doResume reads
     * it so that the gravity sensor stays off for a clip that has finished.
     */
    private boolean isComplete = false;

    /**
     * Stored by setDataSourceOnly and read by startPlayVod, jumpToVodDetail and shareByType, so
     * setDataSourceOnly must run before any of them.
     */
    private PlayerInfo playerInfo;

    /**
     * 进度刷新定时器
     */
    private Handler mScheduleHandler = new Handler();

    /**
     * 每秒刷新一次进度条
     */
    private Runnable mScheduleRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			updateSeekProgress();
			// Each run posts itself again, so the seek bar refreshes every SCHEDULE_DELAY ms until
			// stopScheduleTimer removes the callback from mScheduleHandler.
			mScheduleHandler.postDelayed(this, SCHEDULE_DELAY);

		}
	};

    public ShortVideoMiniPlayerView(Activity activity, IPlayerViewHelper miniHelper)
    {
        super(activity, miniHelper);
        ignorePause = false;
        ignoreResume = false;
        PlayerUtils.setPlayerLastLive(true);
    }

	@Override
	protected String getLogTag()
	{
		return TAG;
	}

    /**
     * 短视频不调用父类的setDataSource
     */
    @Override
    public void setDataSource(PlayerInfo playerInfo)
    {
        // This method does nothing, so the superclass never receives data by this path. Short
        // videos go through setDataSourceOnly and then startPlayVod instead.
        Logger.d(TAG, "Short video no need setDataSource method, do not call super.");
    }

    @Override
    public void setDataSourceOnly(PlayerInfo playerInfo)
    {
        super.setDataSourceOnly(playerInfo);
        this.playerInfo = playerInfo;
        // The stored object is forced to SHORT_VOD whatever type the caller set, before the labels
        // are filled from it.
        this.playerInfo.setPlayerType(PlayerType.SHORT_VOD);
        // 初始化短视频
        initShortVideoData(playerInfo);

        Logger.d(TAG, "Short video need setDataSourceOnly method, call super.");
    }

    /**
     * 初始化短视频，只更新界面显示
     * @param playerInfo 节目信息
     */
    private void initShortVideoData(PlayerInfo playerInfo)
    {
        // 隐藏所有显示界面，运行到此处时有可能显示了异常界面，在此进行清除
        Logger.d(getLogTag(), "initShortVideoData hideExceptionView()");
        // Exception, auth and tip overlays left over from an earlier clip are hidden first, so the
        // view shows only the new clip's cover and labels.
        hideExceptionView();
        hideAuthView();
        hideTipView();

        // 设置图片
        setCoverImage(playerInfo.getPictureUrl());
        // 设置集标题
        setVideoName(playerInfo.getVideoName());
        // 设置时长
        setShortTime(PlayerUtils.secToTime(playerInfo.getVideoTimeLength()));
        //设置观看人数
        setNumberWatch(playerInfo.getWatchNumber());
    }

    /**
     * 启动播放
     */
    @Override
    public void startPlayVod()
    {
        Logger.d(TAG, "startPlayVod, setMiniListener(this)");
        // This view is registered as the mini listener before the data source is handed over, so
        // callbacks for this clip reach it. playerInfo must already be set here.
        playerViewHelper.setMiniListener(this, false);
        playerViewHelper.setDataSource(playerInfo);
        playerViewHelper.setCurShortVodPosition(playerInfo.getCurrentPos());
        
        // When the host is PhoneMainActivity, any detail view it is showing in place is destroyed
        // once short-video playback starts.
        if (activity instanceof PhoneMainActivity) {
            ((PhoneMainActivity) activity).doVodDetailViewDestroy();
        }
    }

    @Override
    protected void jumpBeforeVipClear()
    {
        super.jumpBeforeVipClear();
        PlayerLogicCenter.getInstance().getPlayerLogic().clearCurrentShortVideoView();
    }

    @Override
    protected void jumpToVodDetail()
    {
        // Position and duration are read before clearCurrentShortVideoView runs, so the detail
        // page receives the point reached in this clip.
        int position = PlayerLogicCenter.getInstance().getPlayerLogic().getCurrentPosition();
        int duration = PlayerLogicCenter.getInstance().getPlayerLogic().getDuration();
        PlayerLogicCenter.getInstance().getPlayerLogic().clearCurrentShortVideoView();
        Intent intent = new Intent(activity, PhoneVodBlackActivity.class);
        Vod mvod = new Vod();
        mvod.setVodtype(1002);
        mvod.setType("VIDEO_VOD");
        mvod.setId(playerInfo.getContentId());
        // The Vod itself is not put in the Intent. It is stored in ObjectContainer, and only the
        // long key travels as the "mvod" extra.
        long keyMvod = ObjectContainer.push(mvod);
        intent.putExtra("mvod", keyMvod);
        intent.putExtra("isFromShortVideo", true);
        intent.putExtra("vodFrom", "home");
        intent.putExtra("adjustVodFrom", AdjustEventValue.PLAY_FROM_HOME.stringValue());
        // The time is passed only for a position inside the clip, truncated to whole seconds. For
        // example, 12500 of 60000 gives 12. A position of 800 gives 0, so no extra is added.
        if (position >= 0 && duration >=0 && position < duration) {
            int playTimeSeconds =position / 1000;
            if (playTimeSeconds > 0) {
                intent.putExtra("shortVideoPlayTime", playTimeSeconds);
            }
        }

        // PhoneMainActivity shows the detail page as an in-place view, and any other host starts
        // PhoneVodBlackActivity.
        if (activity instanceof PhoneMainActivity) {
            ((PhoneMainActivity) activity).showPhoneVodDetailView(intent);
        } else {
            activity.startActivity(intent);
        }
        // A shared-preference flag records that the detail page was opened from here.
        ViewUtils.saveSPData(App.getContext(), "isStartVodDetail", true);
    }

    /**
     * 重播短视频
     */
    @Override
    public void restartPlayShortVideo()
    {
        Logger.d(TAG, "restartPlayShortVideo");
        // Passing false resets the UI and removes the surface but keeps the mini listener and the
        // gravity sensor state, since this same view keeps receiving callbacks for the replay.
        clearWithResetListener(false);
        showLoadingView();
        setCoverVisible(View.GONE);
        isComplete = false;
        // The surface removed during the reset is attached again before playShortVideo, so the
        // replay has a surface to render on.
        playerViewHelper.attachSurfaceView(mSurfaceViewParent);
        PlayerLogicCenter.getInstance().getPlayerLogic().playShortVideo(this);
        startScheduleTimer();
    }

    @Override
    public void onPlayerPrepare(PlayerInfo playerInfo)
    {
        super.onPlayerPrepare(playerInfo);
        // Starting the timer again is harmless, because startScheduleTimer removes any pending run
        // before posting.
        startScheduleTimer();
        isComplete = false;
        playerViewHelper.switchGravitySensor(true);
    }

    @Override
    public void onPlayerComplete()
    {
        Logger.d(TAG, "onPlayerComplete");
        super.onPlayerComplete();
        playerViewHelper.autoHideOperView(false);
        setCoverVisible(View.VISIBLE);
        // On completion the cover comes back with the replay icon, and the controls stay visible
        // because auto-hide is turned off.
        playerCoverPlaybtn.setImageResource(R.mipmap.shortvideo_replay);
        showOperView();
        playerViewHelper.switchGravitySensor(false);
        // With isComplete true, a later doResume leaves the gravity sensor off. ignoreResume is
        // reset so that resume handling applies again.
        isComplete = true;
        ignoreResume = false;
    }

    @Override
    public void onPlayerError(PErrorMsg errorMsg)
    {
        super.onPlayerError(errorMsg);
        // Error, unsubscribe and not-logged-in all stop the progress refresh and turn off the
        // gravity sensor, leaving the superclass to show its own view.
        stopScheduleTimer();
        playerViewHelper.switchGravitySensor(false);
    }

    @Override
    public void onPlayerUnSubscribe()
    {
        super.onPlayerUnSubscribe();
        stopScheduleTimer();
        playerViewHelper.switchGravitySensor(false);
    }

    @Override
    public void onPlayerUnLogin()
    {
        super.onPlayerUnLogin();
        stopScheduleTimer();
        playerViewHelper.switchGravitySensor(false);
    }

    @Override
    public void onPlayerPlaying()
    {
        super.onPlayerPlaying();
        Logger.d(TAG, "onPlayerPlaying");
        startScheduleTimer();
        playerViewHelper.switchGravitySensor(true);
    }

    /**
     * 启动定时
     */
	private void startScheduleTimer()
	{
        Logger.d(TAG, "startScheduleTimer, refresh seek progress after 1s.");
		// Removing the callback first keeps at most one refresh chain pending, however often this
		// is called.
		mScheduleHandler.removeCallbacks(mScheduleRunnable);
		mScheduleHandler.postDelayed(mScheduleRunnable, SCHEDULE_DELAY);
	}

    /**
     * 停止定时
     */
	private void stopScheduleTimer()
	{
        Logger.d(TAG, "stopScheduleTimer, stop to refresh seek progress.");
		mScheduleHandler.removeCallbacks(mScheduleRunnable);
	}

    /**
     * 更新进度条显示
     */
    @Override
    public boolean updateSeekProgress()
    {
        int currentPosition = PlayerLogicCenter.getInstance().getPlayerLogic().getCurrentPosition();
        int duration = PlayerLogicCenter.getInstance().getPlayerLogic().getDuration();

        playerSeekbarCurtime.setText(lengthTotimeMS(currentPosition));
        playerSeekbarDuration.setText(lengthTotimeMS(duration));
        // The seek bar's maximum is the duration itself, so the progress is the current position
        // on the same scale.
        playerSeekbar.setMax(duration);
        playerSeekbar.setProgress(currentPosition);
        // Returns true once the position has reached or passed the duration.
        return currentPosition >= duration;
    }

    /**
     * 界面控件信息清除
     */
    @Override
    public void clear()
    {
        Logger.d(TAG, "clear short miniplayer view.");
        // A full clear also switches off the gravity sensor and detaches this view as the mini
        // listener, unlike the reset used for replay.
        clearWithResetListener(true);
    }

    private void clearWithResetListener(boolean resetListener)
    {
        Logger.d(TAG, "clearWithResetListener：" + resetListener);
        hideAuthView();
        // The surface is removed and the timer is stopped before the labels read "00:00", so no
        // pending refresh can overwrite the reset.
        PlayerLogicCenter.getInstance().getPlayerLogic().removeSurfaceView(mSurfaceViewParent);
        stopScheduleTimer();
        showOperView();
        setCoverVisible(View.VISIBLE);
        playerCoverPlaybtn.setImageResource(R.mipmap.home_shortm_play);
        playerSeekbarDuration.setText("00:00");
        playerSeekbarCurtime.setText("00:00");
        playerSeekbar.setProgress(0);
        if (resetListener)
        {
            playerViewHelper.switchGravitySensor(false);
            playerViewHelper.setMiniListener(null, false);
            Logger.d(getLogTag(), "clear, setMiniListener(null)");
        }
    }

    @Override
    protected void doResume()
    {
        Logger.d(TAG, "doResume !");
        // The gravity sensor comes back only if the clip has not finished.
        if (!isComplete) {
            playerViewHelper.switchGravitySensor(true);
        }
        // Playback restarts unless the view was paused after a successful auth, though a pending
        // try-again always restarts it. The try-again flag is then cleared so that it applies only
        // once.
        if (!isAuthSuccessPause || PlayerUtils.isTryAgain()) {
            startPlayVod();
            if (PlayerUtils.isTryAgain()) {
                PlayerUtils.setIsTryAgain(false);
            }
        }
    }

    @Override
    protected void doPause()
    {
        Logger.d(TAG, "doPause !");
        // The sensor is switched off before the player is suspended.
        playerViewHelper.switchGravitySensor(false);
        playerViewHelper.suspend();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause()
    {
        // The progress refresh stops before the superclass handles the pause.
        stopScheduleTimer();
        super.onPause();
    }
    
    @Override
    public void onNoNetWork() {
    	   super.onNoNetWork();
           // After the superclass handles the lost network, the mini listener is cleared with the
           // second argument set to true.
           playerViewHelper.setMiniListener(null, true);
    }

    @Override
    protected void shareByType(PlayerConstants.ShareType type)
    {
        // Shares the PlayerInfo stored by setDataSourceOnly.
        PlayerLogicCenter.getInstance().getShareLogic().shareShortVideo(activity, playerInfo, type);
    }
}
