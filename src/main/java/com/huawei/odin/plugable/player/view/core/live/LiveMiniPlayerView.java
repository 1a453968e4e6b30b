/*
 * Drives a small live-TV player view built on a shared helper, and adds a time-shift (tstv)
 * seekbar when both the global config and the current channel support it. Player callbacks
 * (prepare, playing, pause, error) and lifecycle hooks pause or start the helper's live seekbar
 * timer. They also record whether a pause came from the user or from the view pausing. A
 * one-second handler tick advances a local clock that shows the current time and, unless the
 * seekbar is being dragged, the time-shifted position. A drag turns seekbar progress into a
 * playback offset, which is sent to the player logic on release.
 */
package com.huawei.odin.plugable.player.view.core.live;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.logic.api.data.PErrorMsg;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.odin.plugable.player.view.core.base.BaseMiniPlayerView;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;

/**
 * Seekbar progress 100 means live (offset 0) and lower progress means further back in the
 * channel's tstv window.
 */
public class LiveMiniPlayerView extends BaseMiniPlayerView {

	/**处理实时回看进度*/
	private static final int MSG_REFRESH_CURTIME  = 0x168001;

    /**
     * Wall-clock time of the last title refresh; updateTstvProgram uses it to throttle title
     * refreshes to one every 180000 ms.
     */
    private long lastRefreshProgramTime;
    private boolean pauseAfterPlaying;///<目前tstv拖动条直接播放时是否时暂停状态
    /**
     * Local clock shown in the current-time label; it is seeded from System.currentTimeMillis and
     * then advanced by 1000 on each tick instead of being read again.
     */
    private long curTime;
    private boolean isSeekbarTracking; ///<拖动条是否被触摸

	/**
	 * Handler on the creating thread that drives the one-second refresh loop for
	 * MSG_REFRESH_CURTIME.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
               case MSG_REFRESH_CURTIME:
                   // Adds a fixed 1000 per tick, so the shown clock counts from the last
                   // startUpdateCurTime rather than tracking the system clock.
                   curTime += 1000l;
                   updateCurTime();
                   // Re-posts itself, so the loop runs until onPause removes pending messages.
                   mHandler.sendEmptyMessageDelayed(MSG_REFRESH_CURTIME, 1000);
                   break;
            }
        }
	};

	/**
	 * Registers the helper listener before marking the view as a live player.
	 */
	public LiveMiniPlayerView(Activity context, IPlayerViewHelper iPlayerViewHelper)
	{
		super(context, iPlayerViewHelper);

		//添加监听 监听各种事件
        setMiniListener();
        // The field is inherited, so it is only set once the super constructor has finished.
        isLivePlayer = true;
	}



	/**
	 * Registers this view with the helper and clears both ignore flags; doResume later passes
	 * ignoreResume back to the helper.
	 */
	protected void setMiniListener()
	{
		playerViewHelper.setMiniListener(this, true);
		Logger.d(getLogTag(), "LiveMiniPlayerView, setMiniListener(this)");
		ignorePause = false;
		ignoreResume = false;
	}

	@Override
	public void onPlayerError(PErrorMsg pErrorMsg)
	{
		super.onPlayerError(pErrorMsg);
		// An error stops the live seekbar timer, so the offset does not keep growing while nothing
		// plays.
		playerViewHelper.pauseLiveSeekbarTimer(true);
	}


	@Override
	protected void onViewInit(View view)
	{
	    Logger.i(getLogTag(), "onViewInit");
		super.onViewInit(view);

		// The seekbar and the clock label are shown, and the clock started, only when tstv is on
		// in config and the channel supports it.
		if (GlobalConfigWrapper.getInstance().getSupportTstv() && PlayerUtils.isSupportChannelTstv(playerViewHelper.getCurChannelData()))
        {
		    playerTstvSeekbar.setVisibility(View.VISIBLE);
		    playerTstvSeekbarCurtime.setVisibility(View.VISIBLE);
	        startUpdateCurTime();
        }

        // Starts at the live end: progress 100 maps to playback offset 0.
        playerTstvSeekbar.setProgress(100);
		playerTstvSeekbar.setEnabled(playerViewHelper.getLiveSeekbarEnable());
		// Taps on the bar do not act as clicks; only the drag callbacks below move playback.
		playerTstvSeekbar.setClickable(false);
        playerTstvSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            // Seeks to the offset that onProgressChanged stored during the drag, and restarts the
            // timer so the offset keeps growing.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                Logger.d(getLogTag(), "onStopTrackingTouch, playbackTime = " + playerViewHelper.getLivePlaybackTime());
                isSeekbarTracking = false;
                playerViewHelper.pauseLiveSeekbarTimer(false);
                PlayerLogicCenter.getInstance().getPlayerLogic().seekAndPlay(playerViewHelper.getLivePlaybackTime());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                isSeekbarTracking = true;
            }

            // Only user drags change the stored offset; programmatic setProgress calls from
            // updateTstvSeekbar are ignored here.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser)
            {
                if (fromUser)
                {
                    ChannelData curChannelData = playerViewHelper.getCurChannelData();
                    int maxPlaybackTime = PlayerUtils.getTstvLength(curChannelData);

                    // Inverts progress into an offset from live, e.g. max 7200 and progress 75
                    // give round(7200 * 0.25) = 1800, and progress 100 gives 0.
                    int playbackTime = Math.round((maxPlaybackTime * ((100-progress) / 100f)));
                    playerViewHelper.setLivePlaybackTime(playbackTime);
                    updateTstvTime(true);

                    Logger.d(getLogTag(), "seek fromUser, progress = "
                            + progress + ", playbackTime = " + playbackTime);
                }
            }
        });
	}

	/**
	 * Once playing, the live timer resumes; on tstv channels the user-pause flag is cleared and
	 * seeking is enabled.
	 */
	@Override
	public void onPlayerPlaying()
	{
		super.onPlayerPlaying();
		playerViewHelper.pauseLiveSeekbarTimer(false);

		if (GlobalConfigWrapper.getInstance().getSupportTstv() && PlayerUtils.isSupportChannelTstv(playerViewHelper.getCurChannelData()))
        {
            playerViewHelper.setLivePlayPause(false);
            playerTstvSeekbar.setEnabled(true);
            playerViewHelper.setLiveSeekbarEnable(true);
            // Marks that playback was reached since the last prepare; onPlayerPause starts the
            // seekbar timer only when this is set.
            pauseAfterPlaying = true;
        }
	}

    @Override
    protected void playOrPause() 
    {
        // A toggle during buffering is ignored.
        if(playerViewHelper.isPlayBuffing())
        {
            Logger.i(getLogTag(), "playOrPause(), isPlayBuffing ,return");
            return;
        }

        if (playerViewHelper.isPlaying())
        {
            playerViewHelper.suspend();
        }
        else
        {
            hideExceptionView();
            playerViewHelper.pauseLiveSeekbarTimer(false);

            // Before resuming, the offset is clamped to the tstv window. Example: offset 8000 with
            // max 7200 becomes 7200, and playback seeks there instead of resuming.
            int playbackTime = playerViewHelper.getLivePlaybackTime();
            ChannelData curChannelData = playerViewHelper.getCurChannelData();
            int maxPlaybackTime = PlayerUtils.getTstvLength(curChannelData);
            if (playbackTime > maxPlaybackTime)
            {
                playbackTime = maxPlaybackTime;
                playerViewHelper.setLivePlaybackTime(playbackTime);
                PlayerLogicCenter.getInstance().getPlayerLogic().seekAndPlay(playbackTime);
            }
            else
            {
                playerViewHelper.resume();
            }
        }
    }

    @Override
    public void onPlayerPrepare(PlayerInfo playerInfo)
    {
        super.onPlayerPrepare(playerInfo);
		if (GlobalConfigWrapper.getInstance().getSupportTstv() && PlayerUtils.isSupportChannelTstv(playerViewHelper.getCurChannelData()))
        {
            // A new source resets the playing mark, stops the timer and moves the bar back to live
            // (offset 0).
            pauseAfterPlaying = false;
            playerViewHelper.pauseLiveSeekbarTimer(true);
            updateTstvSeekbar(0);
        }
    }

    @Override
    public void onPlayerPause()
    {
        super.onPlayerPause();
        if (GlobalConfigWrapper.getInstance().getSupportTstv()  && PlayerUtils.isSupportChannelTstv(playerViewHelper.getCurChannelData()))
        {
            // Records a user pause only when the pause did not come from doPause; doResume reads
            // this to decide whether to restart playback.
            playerViewHelper.setLivePlayPause(!playerViewHelper.getPlayPauseByViewPause());
            // While paused, the seekbar timer keeps running, so the time-shift offset grows; this
            // happens only after playback has been reached.
            if (pauseAfterPlaying)
            {
                playerViewHelper.startLiveSeekbarTimer();
            }
        }
    }

    /**
     * Stops the timer and leaves the live seekbar disabled in the helper for the next view.
     */
    @Override
	protected void onDestroy()
	{
		super.onDestroy();

		playerViewHelper.pauseLiveSeekbarTimer(true);
		playerViewHelper.setLiveSeekbarEnable(false);
	}

	/**
	 * Reseeds the clock from the system time. Because a message is only posted when none is
	 * pending, repeated calls never run two loops at once.
	 */
	private void startUpdateCurTime() 
	{
	    Logger.i(getLogTag(), "startUpdateCurTime");
		curTime = System.currentTimeMillis();
		updateCurTime();
		if (!mHandler.hasMessages(MSG_REFRESH_CURTIME)) 
		{
			mHandler.sendEmptyMessageDelayed(MSG_REFRESH_CURTIME, 1000);
		}
	}

	public void updateCurTime() 
	{
	    Logger.d(getLogTag(), "updateCurTime, start");
		playerTstvSeekbarCurtime.setText(PlayerUtils.parseDateToHHmmss(curTime));
		// While the user drags, the position label is left to the drag handler, so the tick does
		// not overwrite it.
		if (!isSeekbarTracking)
		{
		    updateTstvTime(false);
		}
	}

	private void updateTstvSeekbar(int playbackTime)
	{
	    Logger.d(getLogTag(), "updateTstvSeekbar, playbackTime = " + playbackTime);
	    ChannelData curChannelData = playerViewHelper.getCurChannelData();
        int maxPlaybackTime = PlayerUtils.getTstvLength(curChannelData);

        // Offsets at or beyond the window end leave the bar unchanged. Otherwise progress =
        // round(100 - offset/max*100), e.g. 1800 of 7200 gives 75.
        if (playbackTime < maxPlaybackTime)
        {
            int progress = Math.round(100 - (playbackTime/(float)maxPlaybackTime)*100);
            playerTstvSeekbar.setProgress(progress);
            Logger.d(getLogTag(), "updateTstvSeekbar, progress = " + progress);
        }
	}

	private void updateTstvProgram(boolean refreshNow)
	{
	    long curtime = System.currentTimeMillis();
        // Refreshes the title when forced, or when more than 180000 ms have passed since the last
        // refresh.
        if (refreshNow || (curtime - lastRefreshProgramTime > 180000))
        {
            lastRefreshProgramTime = curtime;
            
            ChannelInfo cInfo = playerViewHelper.getCurChannelInfo();
            refreshTitleView(cInfo);    
        }
	}
	
    private void updateTstvTime(boolean refreshProgramNow)
    {
        int playbackTime = playerViewHelper.getLivePlaybackTime();
        // Shows the live label when the offset is 0 or when tstv is unavailable for the config or
        // the channel.
        if (playbackTime == 0 || !GlobalConfigWrapper.getInstance().getSupportTstv() || !PlayerUtils.isSupportChannelTstv(playerViewHelper.getCurChannelData()))
        {
            playerLiveText.setText(R.string.m_live);
        }
        else 
        {
            // Subtracts the offset as it is from the local clock to show the time-shifted
            // position.
            playerLiveText.setText(PlayerUtils.parseDateToHHmmss((curTime - playbackTime)));
        }
        updateTstvProgram(refreshProgramNow);
    }

    @Override
	protected String getLogTag() {
		return "LiveMiniPlayerView";
	}

	/**
	 * Attaches the surface and registers the listener before the base class sets the source, then
	 * saves the info for later last-live or retry playback.
	 */
	@Override
	public void setDataSource(PlayerInfo playerInfo) 
	{
		Logger.d(getLogTag(), "setDataSource, setMiniListener(this)");
		playerViewHelper.attachSurfaceView(mSurfaceViewParent);
		playerViewHelper.setMiniListener(this, false);
		playerViewHelper.switchGravitySensor(true);
		super.setDataSource(playerInfo);
		Logger.d(getLogTag(), "setDataSource, playerInfo = " + playerInfo);
		PlayerUtils.setLastLivePlayerInfo(playerInfo);
		PlayerUtils.setIsTryAgain(false);
	}

	@Override
	public void clear() {
	}

	@Override
	public void startPlay() 
	{
		Logger.d(getLogTag(), "startPlay, setMiniListener(this)");
		playerViewHelper.setMiniListener(this, true);
		playerViewHelper.switchGravitySensor(true);
		super.startPlay();
	}


    /**
     * A null channelInfo clears the channel name, program name and start time labels.
     */
    private void refreshTitleView(ChannelInfo channelInfo)
    {
        String programName = null;
        String programStartTime = null;
        String channelName = null;
        if (channelInfo != null)
        {
            programName = channelInfo.getCurProgramName();
            programStartTime = channelInfo.getCurProgramStartTime();
            channelName = channelInfo.getChannelName();
        }
       
        if (StringUtil.isEmpty(channelName))
        {
            channelNameTV.setText("");
        }
        else
        {
            channelNameTV.setText(channelName);
        }
        
        // The program name goes to secondNameTV, and its start time to firstNameTV.
        if (StringUtil.isEmpty(programName))
        {
            secondNameTV.setText("");
        }
        else
        {
            secondNameTV.setText(programName);
        }
        
        if (StringUtil.isEmpty(programStartTime))
        {
            firstNameTV.setText("");
        }
        else
        {
            firstNameTV.setText(PlayerUtils.parseDateToHHmm(programStartTime));
        }
    }

    /**
     * Besides refreshing the labels, stores the channel info on the current player info when one
     * exists.
     */
    @Override
    public void updateCurLiveProgram(ChannelInfo channelInfo)
    {
        Logger.d(getLogTag(), "Mini refreshTitleView, channelInfo = " + channelInfo);
        refreshTitleView(channelInfo);
        if(playerViewHelper.getCurrentPlayerInfo() != null)
        {
            playerViewHelper.getCurrentPlayerInfo().setChannelInfo(channelInfo);
        }
    }

	@Override
    public void clearLast() 
	{
	}

	@Override
    public void resumePlay() 
	{
		Logger.d(getLogTag(), "resumePlay, setMiniListener(this)");
		playerViewHelper.setMiniListener(this, true);
		playerViewHelper.switchGravitySensor(true);
		super.resumePlay();
	}

	@Override
    public void endPlay() 
	{
		Logger.d(getLogTag(), "endPlay, setMiniListener(null)");
		playerViewHelper.setMiniListener(null, false);
		playerViewHelper.switchGravitySensor(false);
		super.endPlay();
	}

	@Override
    public void pausePlay() 
	{
		Logger.d(getLogTag(), "pausePlay, setMiniListener(null)");
		playerViewHelper.setMiniListener(null, true);
		playerViewHelper.switchGravitySensor(false);
		// The base pause is skipped while the subscribe view is visible.
		if (mSubscribeView == null || mSubscribeView.getVisibility() != View.VISIBLE) 
		{
			super.pausePlay();
		}
	}

	protected void onViewSwitch(boolean isEnter) 
	{
	}
	
	/**
	 * Flags the pause as view-caused before pausing; onPlayerPause then does not record it as a
	 * user pause.
	 */
	@Override
    protected void doPause()
	{
		Logger.i(getLogTag(),"doPause()");
		playerViewHelper.setPlayPauseByViewPause(true);
		pausePlay();
	}


	@Override
	protected void onPause() 
	{
	    //保证finish时不再刷进度
	    mHandler.removeMessages(MSG_REFRESH_CURTIME);
		super.onPause();
	}

	@Override
    protected void doResume()
	{
		Logger.i(getLogTag(),"doResume()");
		// Passes ignoreResume, which setMiniListener left false.
		playerViewHelper.setMiniListener(this, ignoreResume);
		playerViewHelper.switchGravitySensor(true);
		playerViewHelper.setPlayPauseByViewPause(false);

		Logger.d(getLogTag(), "doResume, playerViewHelper.getLivePlayPause() = "
		        + playerViewHelper.getLivePlayPause());
		// Playback restarts unless the user paused it. In that case the offset is clamped to the
		// window as in playOrPause, and the timer is also stopped before the seek.
		if (!playerViewHelper.getLivePlayPause())
		{
            int playbackTime = playerViewHelper.getLivePlaybackTime();
            ChannelData curChannelData = playerViewHelper.getCurChannelData();
            int maxPlaybackTime = PlayerUtils.getTstvLength(curChannelData);
            if (playbackTime > maxPlaybackTime)
            {
                playbackTime = maxPlaybackTime;
                playerViewHelper.pauseLiveSeekbarTimer(true);
                playerViewHelper.setLivePlaybackTime(playbackTime);
                PlayerLogicCenter.getInstance().getPlayerLogic().seekAndPlay(playbackTime);
            }
            else
            {
                playerViewHelper.resume();
            }
		}
		else if (playerViewHelper.getLoginStateChangedAfterPause())
		{
		    playerViewHelper.resume();
		}

		// Any pending last-live request is handled first, then a pending retry replays the saved
		// info through setDataSource, which clears the retry flag again.
		doPlayerLastLive();
		if (PlayerUtils.isTryAgain())
		{
		    PlayerUtils.setIsTryAgain(false);
		    PlayerInfo playerInfo = PlayerUtils.getLastLivePlayerInfo();
		    if (playerInfo != null)
		    {
		        setDataSource(playerInfo);
		    }
		}
	}

	/**
	 * Syncs the bar, title and clock before the base resume runs.
	 */
	@Override
	protected void onResume() 
	{
        if (GlobalConfigWrapper.getInstance().getSupportTstv() && PlayerUtils.isSupportChannelTstv(playerViewHelper.getCurChannelData()))
        {
            updateTstvSeekbar(playerViewHelper.getLivePlaybackTime());
            updateTstvProgram(true);
            startUpdateCurTime();
        }

		super.onResume();
	}

    /**
     * Runs at most once per request because the flag is cleared before the source is set. The
     * saved info goes both to this view and to the helper.
     */
    protected void doPlayerLastLive()
    {
        Logger.d(getLogTag(), "doPlayerLastLive,getPlayerLastLive = " + PlayerUtils.getPlayerLastLive());
        if (PlayerUtils.getPlayerLastLive())
        {
            PlayerUtils.setPlayerLastLive(false);
            PlayerInfo lastPlayerInfo = PlayerUtils.getLastLivePlayerInfo();
            Logger.d(getLogTag(), "doPlayerLastLive, lastPlayerInfo = " + lastPlayerInfo);
            if (lastPlayerInfo != null) 
            {
                setDataSource(lastPlayerInfo);
                playerViewHelper.setDataSource(lastPlayerInfo);
            }
        }
    }
    
    /**
     * Helper timer callback; it moves the bar to the given offset using the same mapping as
     * updateTstvSeekbar.
     */
    @Override
    public void onLiveSeekbarUpdate(int playbackTime)
    {
        Logger.d(getLogTag(), "onLiveSeekbarUpdate, playbackTime = " + playbackTime);
        updateTstvSeekbar(playbackTime);
    }
}
