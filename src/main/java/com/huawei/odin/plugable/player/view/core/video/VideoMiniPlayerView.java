/*
 * Mini-screen on-demand player view. It shows a seek bar with current and total time, refreshed
 * once per second by a self-reposting `Handler` task. The timer starts when the player reports
 * playing. It stops on error, unsubscribe, unlogin, pause or `clear`, and restarts only on the
 * next playing callback. `setDataSource` and `startPlay` register this view as the helper's mini
 * listener and enable the gravity sensor before delegating to the base class. `endPlay` and
 * `endPlayAtOnce` disable the sensor first.
 */
package com.huawei.odin.plugable.player.view.core.video;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.logic.api.data.PErrorMsg;
import com.huawei.odin.plugable.player.view.core.base.BaseMiniPlayerView;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.data.PlayerInfo;

public class VideoMiniPlayerView extends BaseMiniPlayerView {
    /**
     * Refresh interval in milliseconds.
     */
    private static final int SCHEDULE_DELAY = 1000;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this view.
     */
    private Handler mScheduleHandler = new Handler();

    /**
     * Reposts itself after each run, so the refresh continues until `removeCallbacks` is called.
     * The return value of `updateSeekProgress` is not used to stop it.
     */
    private Runnable mScheduleRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.d(getLogTag(), "mScheduleRunnable, start update seek progress!");
            updateSeekProgress();
            mScheduleHandler.postDelayed(this, SCHEDULE_DELAY);
        }
    };

    public VideoMiniPlayerView(Activity pAct, IPlayerViewHelper pHelper) {
        super(pAct, pHelper);

        isLivePlayer = false;
    }

    /**
     * Reads position and duration from the shared player logic and pushes both to the text views
     * and seek bar. The max is set on every tick, so a duration that changes during playback is
     * picked up. Returns true once the position has reached or passed the duration, for example
     * 30000 of 30000.
     */
    protected boolean updateSeekProgress() {
        int currentPosition = PlayerLogicCenter.getInstance().getPlayerLogic().getCurrentPosition();
        int currPlayTotalTime = PlayerLogicCenter.getInstance().getPlayerLogic().getDuration();
        playerSeekbarCurtime.setText(lengthTotimeMS(currentPosition));
        playerSeekbarDuration.setText(lengthTotimeMS(currPlayTotalTime));
        playerSeekbar.setMax(currPlayTotalTime);
        playerSeekbar.setProgress(currentPosition);

        return currentPosition >= currPlayTotalTime;
    }

    @Override
    protected String getLogTag() {
        return "VideoMiniPlayerView";
    }

    @Override
    public void setDataSource(final PlayerInfo playerInfo) {
        Logger.d(getLogTag(), "setDataSource, setMiniListener(this)");
        // The surface is attached and this view registered as listener before the base
        // `setDataSource` runs, so both are in place when the data source is handed on.
        playerViewHelper.attachSurfaceView(mSurfaceViewParent);
        playerViewHelper.setMiniListener(this, false);
        playerViewHelper.switchGravitySensor(true);

        showLoadingView();
        initOperView(playerInfo);

        super.setDataSource(playerInfo);
    }

    @Override
    public void setDataSourceOnly(PlayerInfo playerInfo) {
        playerViewHelper.switchGravitySensor(true);
        super.setDataSourceOnly(playerInfo);
    }

    @Override
    protected void onViewInit(View playerView) {
        super.onViewInit(playerView);
        // This view is for on-demand content, so the live label is hidden and the seek controls
        // are shown.
        playerLiveText.setVisibility(View.GONE);

        // 视频迷你屏显示播放进度条
        playerSeekbarCurtime.setVisibility(View.VISIBLE);
        playerSeekbarDuration.setVisibility(View.VISIBLE);
        playerSeekbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void clear() {
        hideAuthView();
        // Detaches this view's surface from the shared player and stops the refresh loop so it no
        // longer updates views that were cleared.
        PlayerLogicCenter.getInstance().getPlayerLogic().removeSurfaceView(mSurfaceViewParent);

        stopScheduleTimer();
    }

    @Override
    public void startPlay() {
        Logger.d(getLogTag(), "startPlay, setMiniListener(this)");
        playerViewHelper.setMiniListener(this, false);
        playerViewHelper.switchGravitySensor(true);

        super.startPlay();
    }

    @Override
    public void startPlayVod() {

    }

    @Override
    public void clearLast() {

    }

    @Override
    public void onPlayerPlaying() {
        Logger.i(getLogTag(), "onPlayerPlaying");
        super.onPlayerPlaying();
        // Posting begins only after playback is reported, so the first refresh happens one second
        // into playing.
        startScheduleTimer();
    }

    @Override
    public void onPlayerError(PErrorMsg pErrorMsg) {
        Logger.i(getLogTag(), "onPlayerError");
        super.onPlayerError(pErrorMsg);
        stopScheduleTimer();
    }

    @Override
    public void onPlayerUnSubscribe() {
        Logger.i(getLogTag(), "onPlayerUnSubscribe");
        super.onPlayerUnSubscribe();
        stopScheduleTimer();
    }

    @Override
    public void onPlayerUnLogin() {
        Logger.i(getLogTag(), "onPlayerUnSubscribe");
        super.onPlayerUnLogin();
        stopScheduleTimer();
    }

    @Override
    public void endPlay() {
        playerViewHelper.switchGravitySensor(false);
        super.endPlay();
    }

    @Override
    protected void onPause() {
        // The timer is stopped before the base pause. There is no `onResume` override here, so
        // refresh resumes only on the next `onPlayerPlaying`.
        stopScheduleTimer();

        super.onPause();
    }

    @Override
    public void endPlayAtOnce() {
        playerViewHelper.switchGravitySensor(false);
        super.endPlayAtOnce();
    }

    /**
     * Maps entering the view to `startPlay` and leaving it to `endPlay`.
     */
    protected void onViewSwitch(boolean isEnter) {
        Logger.i(getLogTag(), "onViewSwitch, isEnter: " + isEnter);
        if (isEnter) {
            startPlay();
        } else {
            endPlay();
        }
    }

    private void startScheduleTimer() {
        Logger.d(getLogTag(), "startScheduleTimer, refresh seek progress after 1s.");
        // Removing the pending task first keeps repeated playing callbacks from running several
        // refresh loops at once.
        mScheduleHandler.removeCallbacks(mScheduleRunnable);
        mScheduleHandler.postDelayed(mScheduleRunnable, SCHEDULE_DELAY);
    }

    private void stopScheduleTimer() {
        Logger.d(getLogTag(), "stopScheduleTimer, stop to refresh seek progress.");
        mScheduleHandler.removeCallbacks(mScheduleRunnable);
    }
}
