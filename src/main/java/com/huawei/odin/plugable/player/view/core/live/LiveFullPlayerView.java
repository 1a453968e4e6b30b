/*
 * Drives the full-screen live player view. A time-shift seekbar maps to a playback offset behind
 * live: progress 100 stands for live, and lower values for larger offsets. User drags store that
 * offset in the helper, and seekAndPlay runs on release. Offsets larger than the channel's
 * time-shift length are clamped before seeking, on play and on resume. A wall clock ticks once a
 * second through a handler message that onResume starts and onPause and onDestroy remove.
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
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.odin.plugable.player.view.core.base.BaseFullPlayerView;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.util.DensityUtil;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;

public class LiveFullPlayerView extends BaseFullPlayerView {
    /**
     * Each tick adds 1000 ms to curTime instead of rereading the system clock, then reschedules
     * itself, so the loop runs until MSG_REFRESH_CURTIME is removed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_CURTIME:
                    curTime += 1000;
                    updateCurTime();
                    mHandler.sendEmptyMessageDelayed(MSG_REFRESH_CURTIME, 1000);
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Set while the user drags the seekbar, so the clock tick does not overwrite the time preview
     * produced by onProgressChanged.
     */
    private boolean isSeekbarTracking;
    
    private static final int MSG_REFRESH_CURTIME = 1474561;
    
    /**
     * Millisecond wall clock shown in the clock label; the time-shift position shown is this value
     * minus the playback offset.
     */
    private long curTime;
    
    public LiveFullPlayerView(Activity activity, IPlayerViewHelper playerViewHelper) {
        super(activity, playerViewHelper);
        playerViewHelper.setFullScreen(true);
        isLivePlayer = true;
    }
    
    @Override
    public void clear() {
        
    }
    
    @Override
    protected String getLogTag() {
        return "LiveFullPlayerView";
    }
    
    @Override
    protected void playOrPause() {
        // A tap while buffering is ignored; otherwise it toggles between suspend and resuming.
        if (playerViewHelper.isPlayBuffing()) {
            Logger.i(getLogTag(), "playOrPause isPlayBuffing, return");
        } else if (playerViewHelper.isPlaying()) {
            playerViewHelper.suspend();
        } else {
            hideExceptionView();
            // Unpauses the helper's seekbar timer before playback restarts.
            playerViewHelper.pauseLiveSeekbarTimer(false);
            
            int playbackTime = playerViewHelper.getLivePlaybackTime();
            ChannelData currentChannelData = playerViewHelper.getCurChannelData();
            int tstvMaxPlayBackTime = PlayerUtils.getTstvLength(currentChannelData);
            
            // An offset past the time-shift window is clamped and played with seekAndPlay instead
            // of resume; for example, an offset of 5000 against a length of 3600 is stored as 3600
            // and played from there.
            if (playbackTime > tstvMaxPlayBackTime) {
                playbackTime = tstvMaxPlayBackTime;
                playerViewHelper.setLivePlaybackTime(playbackTime);
                PlayerLogicCenter.getInstance().getPlayerLogic().seekAndPlay(playbackTime);
            } else {
                playerViewHelper.resume();
            }
        }
    }
    
    @Override
    protected void onViewInit(View v) {
        super.onViewInit(v);
        
        // The seekbar and clock are made visible only when both the global config and the channel
        // support time-shift, but the seekbar is positioned and enabled either way.
        if (GlobalConfigWrapper.getInstance().getSupportTstv()
                && PlayerUtils.isSupportChannelTstv(playerViewHelper.getCurChannelData())) {
            playerTstvSeekbar.setVisibility(View.VISIBLE);
            playerTstvSeekbarCurtime.setVisibility(View.VISIBLE);
        }
        updateTstvSeekbar(playerViewHelper.getLivePlaybackTime());
        playerTstvSeekbar.setEnabled(playerViewHelper.getLiveSeekbarEnable());
        playerTstvSeekbar.setClickable(false);
        // Thumb offset is 3 dp converted to pixels for the current screen density.
        playerTstvSeekbar.setThumbOffset(DensityUtil.dip2px(App.getContext(), 3));

        playerTstvSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.d(getLogTag(), "onStopTrackingTouch, playbackTime = " + playerViewHelper.getLivePlaybackTime());
                isSeekbarTracking = false;
                playerViewHelper.pauseLiveSeekbarTimer(false);
                // Plays from the offset that onProgressChanged last stored while the user dragged.
                PlayerLogicCenter.getInstance().getPlayerLogic().seekAndPlay(playerViewHelper.getLivePlaybackTime());
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarTracking = true;
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in updateTstvSeekbar also triggers this callback with fromUser
                // false, so only drags change the stored offset. Example: progress 75 with a
                // length of 3600 gives round(3600 * 0.25) = 900.
                if (fromUser) {
                    
                    ChannelData currentChannelData = playerViewHelper.getCurChannelData();
                    int tstvMaxPlayBackTime = PlayerUtils.getTstvLength(currentChannelData);
                    // Full progress (100) means live; lower progress means further back in time
                    int playbackTime = Math.round(tstvMaxPlayBackTime * ((100 - progress) / 100f));
                    playerViewHelper.setLivePlaybackTime(playbackTime);
                    // Passing true refreshes the title immediately rather than waiting for the
                    // three-minute interval.
                    updateTstvTime(true);
                    Logger.d(getLogTag(), "seek fromUser, progress = " + progress + ", playbackTime = " + playbackTime);
                }
            }
        });
        int playbackTime = playerViewHelper.getLivePlaybackTime();
        Logger.d(getLogTag(), "onViewInit, playbackTime = " + playbackTime);
    }
    
    /**
     * Resets the clock to now; the hasMessages check stops a second loop from being queued, which
     * would advance the clock twice per second.
     */
    private void startUpdateCurTime() {
        curTime = System.currentTimeMillis();
        updateCurTime();
        if (!mHandler.hasMessages(MSG_REFRESH_CURTIME)) {
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_CURTIME, 1000);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(MSG_REFRESH_CURTIME);
    }
    
    private void updateCurTime() {
        playerTstvSeekbarCurtime.setText(PlayerUtils.parseDateToHHmmss(curTime));
        // Skipped during a drag so the preview set by onProgressChanged stays visible.
        if (!isSeekbarTracking) {
            updateTstvTime(false);
        }
    }
    
    private void updateTstvTime(boolean refreshProgramNow) {
        int playbackTime = playerViewHelper.getLivePlaybackTime();
        // An offset of 0, or missing time-shift support, shows the live label. Otherwise the
        // offset is subtracted directly from the millisecond clock, so 900000 shows a time 15
        // minutes behind curTime.
        if (playbackTime == 0
                || !GlobalConfigWrapper.getInstance().getSupportTstv()
                || !PlayerUtils.isSupportChannelTstv(playerViewHelper.getCurChannelData())) {
            playerLiveText.setText(R.string.m_live);  
        } else {
            playerLiveText.setText(PlayerUtils.parseDateToHHmmss(curTime - playbackTime));
        }
        updateTstvProgram(refreshProgramNow);
    }

    /**
     * Time of the last title refresh, used to throttle updateTstvProgram.
     */
    private long lastRefreshProgramTime;
    private void updateTstvProgram(boolean refreshNow) {
        long curtime = System.currentTimeMillis();
        // Refreshes when forced or when more than 180000 ms (three minutes) have passed since the
        // last refresh.
        if (refreshNow || (curtime - lastRefreshProgramTime) > 180000) {
            lastRefreshProgramTime = curtime;
            ChannelInfo cInfo = playerViewHelper.getCurChannelInfo();
            refreshTitleView(cInfo);
        }
    }
    
    @Override
    public void onPlayerPause() {
        super.onPlayerPause();
        // Records a live pause only when the pause did not come from doPause, which sets
        // PlayPauseByViewPause first. Because of this, doResume restarts only playback that the
        // view itself paused.
        playerViewHelper.setLivePlayPause(!playerViewHelper.getPlayPauseByViewPause());
    }
    
    @Override
    protected void onPause() {
        // Stops the clock loop before the base pause handling.
        mHandler.removeMessages(MSG_REFRESH_CURTIME);
        super.onPause();
    }
    
    @Override
    public void onPlayerPlaying() {
        super.onPlayerPlaying();
        // With time-shift support, playing clears the paused flag and enables the seekbar, storing
        // the enabled state in the helper so onViewInit can restore it.
        if (GlobalConfigWrapper.getInstance().getSupportTstv()
                && PlayerUtils.isSupportChannelTstv(playerViewHelper.getCurChannelData())) {
            playerViewHelper.setLivePlayPause(false);
            playerTstvSeekbar.setEnabled(true);
            playerViewHelper.setLiveSeekbarEnable(true);
        }
    }

    @Override
    protected void doPause() {
        Logger.i(getLogTag(), "doPause()");
        playerViewHelper.setPlayPauseByViewPause(true);
        playerViewHelper.switchGravitySensor(false);
        // Suspend is skipped while the subscribe view is visible.
        if (mSubscribeView == null || mSubscribeView.getVisibility() != View.VISIBLE) {
            playerViewHelper.suspend();
        }
    }

    @Override
    protected void onResume() {
        // Repositions the seekbar and restarts the clock before the base resume handling runs.
        if (GlobalConfigWrapper.getInstance().getSupportTstv()
                && PlayerUtils.isSupportChannelTstv(playerViewHelper.getCurChannelData())) {
            updateTstvSeekbar(playerViewHelper.getLivePlaybackTime());
            startUpdateCurTime();
        }
        super.onResume();
    }
    
    @Override
    protected void doResume() {
        Logger.i(getLogTag(), "doResume()");
        playerViewHelper.setPlayPauseByViewPause(false);
        playerViewHelper.switchGravitySensor(true);
        // Resumes only when playback was not paused by the user, using the same clamp-then-seek
        // rule as playOrPause.
        if (!playerViewHelper.getLivePlayPause()) {
            int playbackTime = playerViewHelper.getLivePlaybackTime();
            ChannelData currentChannelData = playerViewHelper.getCurChannelData();
            int tstvMaxPlayBackTime = PlayerUtils.getTstvLength(currentChannelData);
            if (playbackTime > tstvMaxPlayBackTime) {
                playbackTime = tstvMaxPlayBackTime;
                playerViewHelper.setLivePlaybackTime(playbackTime);
                PlayerLogicCenter.getInstance().getPlayerLogic().seekAndPlay(playbackTime);
            } else {
                playerViewHelper.resume();
            }
        }
    }
    
    @Override
    public void onLiveSeekbarUpdate(final int playbackTime) {
        Logger.d(getLogTag(), "onLiveSeekbarUpdate, playbackTime = " + playbackTime);
        updateTstvSeekbar(playbackTime);
    }
    
    private void updateTstvSeekbar(final int playbackTime) {
        Logger.d(getLogTag(), "updateTstvSeekbar, playbackTime = " + playbackTime);
        ChannelData currentChannelData = playerViewHelper.getCurChannelData();
        int tstvMaxPlayBackTime = PlayerUtils.getTstvLength(currentChannelData);
        // Offsets at or beyond the window leave the progress unchanged. Example: an offset of 900
        // with a length of 3600 gives round(100 - 25) = 75.
        if (playbackTime < tstvMaxPlayBackTime) {
            int progress = Math.round(100 - (playbackTime / (float)tstvMaxPlayBackTime) * 100);
            playerTstvSeekbar.setProgress(progress);
            Logger.d(getLogTag(), "updateTstvSeekbar, progress = " + progress);
        }
    }

    @Override
    public void clearLast() {
        
    }

    @Override
    public void setDataSourceOnly(PlayerInfo playerInfo) {
        
    }

}
