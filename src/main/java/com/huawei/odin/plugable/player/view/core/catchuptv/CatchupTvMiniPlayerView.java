/*
 * Non-full-screen player for catch-up TV. Like the full-screen view, it shows times as program
 * clock times by adding mCurStartTime to the player position. The start time is loaded in
 * updateCurAndDurationTime rather than on each tick, and mDuration is refreshed on every
 * updateSeekProgress. Pause turns the gravity sensor off and resume turns it on again. Completion
 * is reported to miniPlayerViewCallback.
 */
package com.huawei.odin.plugable.player.view.core.catchuptv;

import android.app.Activity;

import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.video.VideoMiniPlayerView;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CatchupTvMiniPlayerView extends VideoMiniPlayerView {
    /**
     * Set only by updateCurAndDurationTime; stays 0 until then. With 0, the labels format the raw
     * position as an epoch time: position 0 shows "08:00:00" in a UTC+8 zone.
     */
    private long mCurStartTime;
    private int mDuration;

    public CatchupTvMiniPlayerView(Activity activity, IPlayerViewHelper playerViewHelper) {
        super(activity, playerViewHelper);
        ignorePause = false;
        ignoreResume = false;
    }

    @Override
    protected void doPause() {
        // Goes through pausePlay, so a lifecycle pause also turns off the gravity sensor.
        pausePlay();
    }

    @Override
    public void pausePlay() {
        Logger.d(getLogTag(), "pausePlay, switchGravitySensor(false)");
        // The sensor is turned off before the base pause runs.
        playerViewHelper.switchGravitySensor(false);
        super.pausePlay();
    }

    @Override
    protected void doResume() {
        // re-enable the gravity sensor for rotation and fullscreen switching
        Logger.i(getLogTag(), "doResume(), switchGravitySensor(true)");
        playerViewHelper.switchGravitySensor(true);
    }

    @Override
    protected boolean getOpenOfShare() {
        return false;
    }

    @Override
    protected void onViewSwitch(boolean isEnter) {
        // do nothing
    }



    @Override
    protected String getLogTag() {
        return "CatchupTvMiniPlayerView";
    }

    @Override
    protected boolean updateSeekProgress() {
        int current = PlayerLogicCenter.getInstance().getPlayerLogic().getCurrentPosition();
        mDuration = PlayerLogicCenter.getInstance().getPlayerLogic().getDuration();

        playerSeekbarCurtime.setText(lengthTotimeMS(current + mCurStartTime));
        playerSeekbarDuration.setText(lengthTotimeMS(mDuration + mCurStartTime));
        playerSeekbar.setMax(mDuration);
        playerSeekbar.setProgress(current);
        return current >= mDuration;
    }

    @Override
    protected void updateSeekBar(float direction, int progress) {
        super.updateSeekBar(direction, progress);
        playerSeekbarCurtime.setText(lengthTotimeMS(progress + mCurStartTime));
    }

    @Override
    protected void updateCurAndDurationTime() {
        PlayerInfo playerInfo = playerViewHelper.getCurrentPlayerInfo();
        if (null != playerInfo) {
            ChannelInfo channelInfo = playerInfo.getChannelInfo();
            if (null != channelInfo) {
                mCurStartTime = parseDateFormatyyyyMMddHHmmss(channelInfo.getCurProgramStartTime());
                playerSeekbarCurtime.setText(lengthTotimeMS(mCurStartTime));
                long durationTime = parseDateFormatyyyyMMddHHmmss(channelInfo.getNextProgramStartTime());
                playerSeekbarDuration.setText(lengthTotimeMS(durationTime));

            }
        }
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
    public void onPlayerComplete() {
        super.onPlayerComplete();
        if (null != miniPlayerViewCallback) {
            miniPlayerViewCallback.catchUpTvPlayOver(playerViewHelper.getCurrentPlayerInfo().getChannelInfo(),
                    playerViewHelper.getCurChannelData());
        }
    }
}
