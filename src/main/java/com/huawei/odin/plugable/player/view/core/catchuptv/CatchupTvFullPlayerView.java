/*
 * Full-screen player for catch-up TV. It shows seek-bar times as the wall-clock times of the
 * program by adding the program's start time to the player position. A Handler runnable calls
 * updateSeekProgress every SCHEDULE_DELAY; it is started in the constructor and on each
 * onPlayerPrepare. Error, unsubscribe, logout, back-to-mini, clear and clearLast remove it.
 * mCurStartTime is cleared on prepare and loaded again on the next tick. Completion is reported to
 * playerViewCallback with the current channel info and channel data.
 */
package com.huawei.odin.plugable.player.view.core.catchuptv;

import android.app.Activity;
import android.os.Handler;

import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.logic.api.data.PErrorMsg;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.video.VideoFullPlayerView;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.videosdk.data.PlayBill;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CatchupTvFullPlayerView extends VideoFullPlayerView {
    private static final String TAG = "CatchupTvFullPlayerView";

    /**
     * Milliseconds between seek refreshes, as taken by Handler.postDelayed.
     */
    private static final int SCHEDULE_DELAY = 1000;

    /**
     * The no-argument Handler is bound to the looper of the thread that builds this view, so the
     * runnable runs on that thread.
     */
    private Handler mScheduleHandler = new Handler();

    /**
     * Program start time parsed from the channel info. 0 means not loaded yet, and
     * updateSeekProgress then loads it again.
     */
    private long mCurStartTime;

    public CatchupTvFullPlayerView(Activity activity, IPlayerViewHelper playerViewHelper) {
        super(activity, playerViewHelper);
        startScheduleTimer();
    }

    @Override
    protected void doPause() {
        playerViewHelper.suspend();
    }

    @Override
    protected void doResume() {

    }

    protected void onViewSwitch(boolean isEnter) {

    }

    /**
     * Returns 0 when there is no player info or channel info. The next tick then tries again,
     * because 0 is treated as "not loaded".
     */
    private long getCurStartTime() {
        PlayerInfo playerInfo = playerViewHelper.getCurrentPlayerInfo();
        if (null != playerInfo) {
            ChannelInfo channelInfo = playerInfo.getChannelInfo();
            if (null != channelInfo) {
                return parseDateFormatyyyyMMddHHmmss(channelInfo.getCurProgramStartTime());
            }
        }

        return 0L;
    }

    @Override
    protected String lengthTotimeMS(long millisecond) {
        int second, minute, hour;
        Date date = new Date(millisecond);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

    @Override
    protected void updateSeekBar(float direction, int progress) {
        // While the user drags, both the current-time label and the speed text show the clock time
        // at the dragged position, not the raw offset.
        super.updateSeekBar(direction, progress);
        String showCurTime = lengthTotimeMS(progress + mCurStartTime);
        playerSeekbarCurtime.setText(showCurTime);
        speedTV.setText(showCurTime);
    }

    /**
     * Returns true once the position reaches the duration. That includes 0 >= 0 before the
     * duration is known. The scheduled runnable ignores the result.
     */
    public boolean updateSeekProgress() {
        // The start time is fetched while it is still 0; each prepared program clears it.
        if (0 == mCurStartTime) {
            mCurStartTime = getCurStartTime();
        }

        int current = PlayerLogicCenter.getInstance().getPlayerLogic().getCurrentPosition();
        int duration = PlayerLogicCenter.getInstance().getPlayerLogic().getDuration();

        String showCurTime = lengthTotimeMS(current + mCurStartTime);
        String showDurationTime = lengthTotimeMS(duration + mCurStartTime);
        playerSeekbarCurtime.setText(showCurTime);
        playerSeekbarDuration.setText(showDurationTime);

        playerSpeed.setText("/" + showDurationTime);

        // The seek bar itself uses the raw position and duration; only the labels are shifted by
        // the start time.
        playerSeekbar.setMax(duration);
        playerSeekbar.setProgress(current);

        return current >= duration;
    }

    @Override
    protected void initOperView(PlayerInfo playerInfo) {
        super.initOperView(playerInfo);
        ChannelData channelData = playerViewHelper.getCurChannelData();
        if (null != channelData) {
            ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.setChannelName(channelData.getLogicalChannel().getName());
            PlayBill curPlayBill = channelData.getCurrentPlayBill();
            PlayBill nextPlayBill = channelData.getNextPlayBill();
            if (null != curPlayBill) {
                channelInfo.setCurProgramName(curPlayBill.getName());
                channelInfo.setCurProgramStartTime(curPlayBill.getStarttime());
            }
            if (null != nextPlayBill) {
                channelInfo.setNextProgramName(nextPlayBill.getName());
                channelInfo.setNextProgramStartTime(nextPlayBill.getStarttime());
            }
            refreshTitleView(channelInfo);
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onPlayerPrepare(PlayerInfo playerInfo) {
        super.onPlayerPrepare(playerInfo);
        // Cleared so that the next tick reads the start time of the newly prepared program; then
        // refreshing starts again.
        mCurStartTime = 0;
        startScheduleTimer();
    }

    @Override
    public void onPlayerComplete() {
        super.onPlayerComplete();
        // Reports the end of catch-up playback with the current channel info and channel data.
        if (null != playerViewCallback) {
            playerViewCallback.catchUpTvPlayOver(playerViewHelper.getCurrentPlayerInfo().getChannelInfo(),
                    playerViewHelper.getCurChannelData());
        }
    }

    @Override
    public void onPlayerError(PErrorMsg pErrorMsg) {
        super.onPlayerError(pErrorMsg);
        // Refreshing stops on error, unsubscribe and logout; none of these paths restarts it.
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
        // If this runs before this class's field initializers, for example during the superclass
        // constructor, the handler is still null and the call only logs.
        if (mScheduleHandler == null) {
            Logger.i(TAG, "mScheduleHandler is null, check if it already destroyed.");
            return;
        }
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

    private Runnable mScheduleRunnable = new Runnable() {
        public void run() {
            Logger.d(TAG, "mScheduleRunnable, start update seek progress!");
            updateSeekProgress();
            // Posts itself again, so the refresh repeats until removeCallbacks removes it.
            mScheduleHandler.postDelayed(this, SCHEDULE_DELAY);
        }
    };

    @Override
    public void backToMiniPlayerView() {
        super.backToMiniPlayerView();
        stopScheduleTimer();
    }

    @Override
    public void clear() {
        // stopScheduleTimer runs here and again inside backToMiniPlayerView; removing callbacks
        // twice has no further effect.
        super.clear();
        stopScheduleTimer();
        backToMiniPlayerView();
    }

    @Override
    public void clearLast() {
        hideAuthView();
        PlayerLogicCenter.getInstance().getPlayerLogic().removeSurfaceView(mSurfaceViewParent);
        stopScheduleTimer();
    }

}
