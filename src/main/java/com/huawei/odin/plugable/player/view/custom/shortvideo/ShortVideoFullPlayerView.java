/*
 * Full-screen short-video player view built on the on-demand full-screen view. It runs its own
 * one-second seek-bar refresh loop. The loop starts on prepare and on resume. It stops on
 * completion, error, unsubscribe, unlogin, destroy, return to mini view and `clear`. On resume it
 * also restarts the shared player and enables the gravity sensor, and on pause it disables the
 * sensor. Times are formatted as mm:ss, or hh:mm:ss once an hour is reached.
 */
package com.huawei.odin.plugable.player.view.custom.shortvideo;

import android.app.Activity;
import android.os.Handler;

import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.logic.api.data.PErrorMsg;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.video.VideoFullPlayerView;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.data.PlayerInfo;

import java.util.Locale;

/**
 * 短视频播放器
 */
public class ShortVideoFullPlayerView extends VideoFullPlayerView {
    private static final String TAG = "ShortVideoFullPlayerView";

    private static final int SCHEDULE_DELAY = 1000;

    private static final long MILLISECOND_UNIT = 1000;

    private static final long MINITUE_UNIT = 60;

    /**
     * Bound to the looper of the thread constructing the view, since the no-argument constructor
     * is used.
     */
    private Handler mScheduleHandler = new Handler();

    /**
     * Reposts itself after every run, so it keeps going until `stopScheduleTimer` removes it.
     */
    private Runnable mScheduleRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.d(TAG, "mScheduleRunnable, start update seek progress!");
            updateSeekProgress();
            mScheduleHandler.postDelayed(this, SCHEDULE_DELAY);
        }
    };

    public ShortVideoFullPlayerView(Activity pAct, IPlayerViewHelper pHelper) {
        super(pAct, pHelper);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void setDataSourceOnly(PlayerInfo playerInfo) {
    }

    @Override
    public void onPlayerPrepare(final PlayerInfo playerInfo) {
        super.onPlayerPrepare(playerInfo);
        // The refresh loop starts as soon as the player is prepared, not when it reports playing.
        startScheduleTimer();
    }

    @Override
    public void onPlayerComplete() {
        // `clear` already stops the timer and returns to the mini view, so the extra stop
        // afterwards has no further effect.
        super.onPlayerComplete();
        clear();
        stopScheduleTimer();
    }

    @Override
    public void onPlayerError(PErrorMsg pErrorMsg) {
        super.onPlayerError(pErrorMsg);
        stopScheduleTimer();
    }

    @Override
    public void onPlayerUnSubscribe() {
        super.onPlayerUnSubscribe();
        stopScheduleTimer();
    }

    @Override
    public void onPlayerUnLogin() {
        super.onPlayerUnLogin();
        stopScheduleTimer();
    }

    @Override
    protected void startScheduleTimer() {
        Logger.d(TAG, "startScheduleTimer, refresh seek progress after 1s.");
        if (mScheduleHandler == null) {
            Logger.i(TAG, "mScheduleHandler is null, check if it already destroyed.");
            return;
        }

        // Posts without removing earlier posts. A single `removeCallbacks` in `stopScheduleTimer`
        // removes every pending post of this runnable at once.
        mScheduleHandler.postDelayed(mScheduleRunnable, SCHEDULE_DELAY);
    }

    @Override
    protected void stopScheduleTimer() {
        Logger.d(TAG, "stopScheduleTimer, stop to refresh seek progress.");
        if (mScheduleHandler == null) {
            Logger.i(TAG, "mScheduleHandler is null, check if it already destroyed.");
            return;
        }

        mScheduleHandler.removeCallbacks(mScheduleRunnable);
    }

    /**
     * Besides the seek bar texts, this writes "/" plus the total time into `playerSpeed`. The
     * return sense is the reverse of the mini view's: true while position is below duration, for
     * example 10000 of 30000 gives true.
     */
    public boolean updateSeekProgress() {
        int currentPosition = PlayerLogicCenter.getInstance().getPlayerLogic().getCurrentPosition();
        int currPlayTotalTime = PlayerLogicCenter.getInstance().getPlayerLogic().getDuration();
        playerSeekbarCurtime.setText(lengthTotimeMS(currentPosition));
        playerSeekbarDuration.setText(lengthTotimeMS(currPlayTotalTime));
        playerSpeed.setText("/" + lengthTotimeMS(currPlayTotalTime));
        playerSeekbar.setMax(currPlayTotalTime);
        playerSeekbar.setProgress(currentPosition);
        return currentPosition < currPlayTotalTime;
    }

    @Override
    protected String lengthTotimeMS(long time) {
        time = time / MILLISECOND_UNIT;
        long minute = time / MINITUE_UNIT;
        long second = time % MINITUE_UNIT;
        long hour = minute / 60;
        String strTime;
        if (hour > 0) {
            minute = minute % 60;
            strTime = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        } else {
            strTime = String.format(Locale.US, "%02d:%02d", minute, second);
        }
        return strTime;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The shared player is restarted on every resume, and the refresh loop is restarted with
        // it.
        PlayerLogicCenter.getInstance().getPlayerLogic().start();
        startScheduleTimer();
    }

    @Override
    protected void doResume() {
        // Resume and pause hooks only switch the gravity sensor on and off.
        playerViewHelper.switchGravitySensor(true);
    }

    @Override
    protected void doPause() {
        playerViewHelper.switchGravitySensor(false);
    }

    @Override
    protected void onDestroy() {
        // The loop is stopped before base destruction so no further refresh posts target this
        // view.
        stopScheduleTimer();
        Logger.d(TAG, "onDestroy, set mScheduleHandler is null.");
        super.onDestroy();
    }

    @Override
    protected void initOperView(PlayerInfo playerInfo) {
        // Sets only the video name; none of the base operation-view setup runs.
        channelNameTV.setText(playerInfo.getVideoName());
    }

    @Override
    public void backToMiniPlayerView() {
        super.backToMiniPlayerView();
        // The timer is stopped after the base switch back to the mini view.
        stopScheduleTimer();
    }

    @Override
    public void clear() {
        // The base `clear` runs first, then the timer stops, then the view returns to the mini
        // view, which stops the timer again.
        super.clear();
        stopScheduleTimer();
        backToMiniPlayerView();
    }
}
