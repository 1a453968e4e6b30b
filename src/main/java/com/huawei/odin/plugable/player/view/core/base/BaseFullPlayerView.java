/*
 * Runs the full-screen player screen on top of BasePlayerView: the constructor registers this view
 * as the helper's full-screen listener and onDestroy removes it again. onViewInit binds the
 * control overlay (clock and battery bar, channel titles, seek bars, play/pause, quality,
 * settings, share, lock) and shows or hides parts of it by player view type. Playback callbacks
 * swap the play/pause icon and enable or disable the play button and both seek bars. A finished
 * drag shows a speed layout; hiding that layout seeks to the stored progress. The ignorePause and
 * ignoreResume flags decide whether activity pause and resume stop and restart playback or only
 * reach the base class.
 */
package com.huawei.odin.plugable.player.view.core.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.config.PlayerConstants;
import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.base.helper.listener.IFullPlayerViewListener;
import com.huawei.odin.plugable.player.view.core.base.subview.ChannelListView;
import com.huawei.odin.plugable.player.view.core.base.subview.QualityView;
import com.huawei.odin.plugable.player.view.core.base.subview.ScaleView;
import com.huawei.odin.plugable.player.view.core.base.subview.VideoSettingView;
import com.huawei.odin.plugable.player.view.core.base.subview.share.FullShareView;
import com.huawei.odin.plugable.player.view.core.base.subview.share.listener.IShareListener;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.util.DensityUtil;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * player component
 * 
 */
public abstract class BaseFullPlayerView extends BasePlayerView
        implements IFullPlayerViewListener {

    private static final String TAG = "BaseFullPlayerView";

    /**
     * Channel names longer than this are cut to one character less and get "..", so a 15-character
     * name shows as 11 characters plus "..".
     */
    private static final int MAX_CHANNEL_NAME_LENGTH = 12;

    /**
     * Current-program names longer than this keep their first 20 characters plus "..". The
     * next-program name is never cut.
     */
    private static final int MAX_PROGRAM_NAME_LENGTH = 21;

    /**
     * Top bar with the clock and battery views; showLockView hides it and hideLockView shows it
     * again.
     */
    private View playerTop1View;

    private TextView timeTV;

    protected View powerProgress;

    protected ImageView powerCharge;

    private View playerTop2View;

    private ImageView backBtn;

    protected TextView channelNameTV;

    protected TextView firstNameTV;

    protected TextView firstTimeTV;

    protected TextView secondNameTV;

    protected TextView secondTimeTV;

    protected ImageView playerArrowIcon;

    private View channelListBtn;

    private ChannelListView channelListView;

    private View shareLayout;

    private View shareBtn;

    private FullShareView shareView;

    protected SeekBar playerTstvSeekbar;

    protected TextView playerTstvSeekbarCurtime;

    private View playerBottomView;

    private ImageView playPauseBtn;

    private View qualityBtn;

    private TextView qualityTV;

    private QualityView qualityView;

    private View settingBtn;

    private ScaleView scaleView;

    protected VideoSettingView mVideoSettingView;

    private View miniScreenBtn;

    private ImageView lockBtn;

    private RelativeLayout guideFullscreen;

    protected TextView playerLiveText;

    protected TextView playerSeekbarDuration;

    protected TextView playerSeekbarCurtime;

    protected SeekBar playerSeekbar;

    protected TextView playerSpeed;

    private LinearLayout speedLayout;

    private ImageView speedIV;

    protected TextView speedTV;

    /**
     * Progress last passed to updateSeekBar; hideSpeedLayout sends it to seekAndPlay.
     */
    private int currrentProgress = 0;

    /**
     * Set only by showLockView and hideLockView. showOperView reads it to apply the lock state
     * again each time the overlay appears.
     */
    private boolean isScreenLock = false;

    /**
     * Set by backToMiniPlayerView so the next onPause does not stop playback. Only the doResume
     * branch of onResume clears it.
     */
    private boolean ignorePause;

    /**
     * Starts true, so the first onResume only calls super.onResume and does not start playback a
     * second time. After that, each onPause sets it.
     */
    private boolean ignoreResume = true;

    /**
     * Registering here lets the helper deliver battery, clock, channel list and auto-hide
     * callbacks to this view as soon as it exists, before the layout is bound.
     */
    public BaseFullPlayerView(Activity activity, IPlayerViewHelper playerViewHelper) {
        super(activity, playerViewHelper);
        this.playerViewHelper.setFullListener(this);
    }

    @Override
    protected void onDestroy() {
        Logger.d(TAG, "onDestroy");
        // The listener is cleared and the full-screen flag reset after the base teardown, so the
        // helper stops calling into this destroyed view.
        super.onDestroy();
        playerViewHelper.setFullListener(null);
        playerViewHelper.setFullScreen(false);
    }

    @Override
    protected boolean isFullPlayer() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_player_full_layout;
    }

    @Override
    public void setCurChannelData(ChannelData channelData) {
        // The channel data is kept in the helper, not in this view. Nothing happens when there is
        // no helper.
        if (null != playerViewHelper) {
            playerViewHelper.setCurChannelData(channelData);
        }

    }

    @Override
    public void setDataSource(PlayerInfo playerInfo) {
        // The base class takes the new source first. The title then reads the helper's current
        // channel info, which is set by then.
        super.setDataSource(playerInfo);
        refreshTitleView(playerViewHelper.getCurChannelInfo());
    }

    @Override
    protected void onViewInit(View view) {
        super.onViewInit(view);
        // The loading view is shown before any control is bound, so it covers the screen while the
        // overlay is being set up.
        showLoadingView();
        playerTop1View = mOperView.findViewById(R.id.player_top_1_layout);
        // The bar backgrounds use this class as click listener but fall into onClick's default
        // case. A tap on them only reaches super.onClick and restarts the auto-hide.
        playerTop1View.setOnClickListener(this);
        timeTV = (TextView) mOperView.findViewById(R.id.player_time_text);
        powerProgress = mOperView.findViewById(R.id.player_power_progress);
        powerCharge = (ImageView) mOperView.findViewById(R.id.player_power_charge_icon);

        playerTop2View = mOperView.findViewById(R.id.player_top_2_layout);
        playerTop2View.setOnClickListener(this);
        backBtn = (ImageView) mOperView.findViewById(R.id.player_back);
        ViewUtils.setImageAutoMirrored(backBtn, true);
        backBtn.setOnClickListener(this);
        channelNameTV = (TextView) mOperView.findViewById(R.id.player_channel_name);
        firstNameTV = (TextView) mOperView.findViewById(R.id.player_first_name);
        firstTimeTV = (TextView) mOperView.findViewById(R.id.player_first_time);
        secondNameTV = (TextView) mOperView.findViewById(R.id.player_second_name);
        secondTimeTV = (TextView) mOperView.findViewById(R.id.player_second_time);
        playerArrowIcon = (ImageView) mOperView.findViewById(R.id.player_arrow_icon);
        channelListBtn = mOperView.findViewById(R.id.player_channel_list_btn);
        channelListBtn.setOnClickListener(this);
        channelListView = new ChannelListView(mOperView, playerViewHelper);

        shareLayout = mOperView.findViewById(R.id.player_share_layout);
        shareLayout.setOnClickListener(this);
        shareBtn = mOperView.findViewById(R.id.player_share_btn);
        // The share button is visible only when the helper reports live share open; without a
        // helper it stays GONE.
        shareBtn.setVisibility(getOpenOfShare() ? View.VISIBLE : View.GONE);
        // The layout's clickability follows the button, so tapping the empty area of a hidden
        // share button does not open the share view.
        if (shareBtn.getVisibility() == View.GONE) {
            shareLayout.setClickable(false);
        } else{
            shareLayout.setClickable(true);
        }
        // The share view hands the chosen share type back to shareByType.
        shareView = new FullShareView(mOperView, playerViewHelper, new IShareListener() {
            @Override
            public void startShare(PlayerConstants.ShareType shareType) {
                shareByType(shareType);
            }
        });

        playerTstvSeekbarCurtime = (TextView) mOperView.findViewById(R.id.player_tstv_seekbar_duration);
        playerTstvSeekbar = (SeekBar) mOperView.findViewById(R.id.player_tstv_seekbar);
        // Thumb offset of 3 dp, turned into pixels for the current density.
        playerTstvSeekbar.setThumbOffset(DensityUtil.dip2px(App.getContext(), 3));

        playerBottomView = mOperView.findViewById(R.id.player_bottom_layout);
        playerBottomView.setOnClickListener(this);
        playPauseBtn = (ImageView) mOperView.findViewById(R.id.player_play_pause_btn);
        playPauseBtn.setClickable(true);
        playPauseBtn.setOnClickListener(this);

        qualityBtn = mOperView.findViewById(R.id.player_quality_btn);
        qualityBtn.setOnClickListener(this);
        qualityTV = (TextView) mOperView.findViewById(R.id.player_quality_text);
        View qualityLayout = mOperView.findViewById(R.id.quality_layout);
        // The chosen bitrate label goes into the quality text. A report that bitrates are not
        // supported hides the quality button, and a supported report shows it again.
        qualityView = new QualityView(qualityLayout, playerViewHelper, new QualityView.IQualityViewListener() {
            @Override
            public void onBitrateSelected(CharSequence value) {
                qualityTV.setText(value);
            }

            @Override
            public void onGetSupportBitrateList(boolean isSupport) {
                if (!isSupport) {
                    // not support bitrate, hide quality button
                    if (qualityView != null) {
                        qualityBtn.setVisibility(View.GONE);
                    }
                } else {
                    qualityBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        settingBtn = mOperView.findViewById(R.id.player_setting_btn);
        settingBtn.setOnClickListener(this);
        // The starting enabled state comes from the player setting flag. onPlayerBuffering
        // overrides it later.
        settingBtn.setEnabled(PlayerUtils.getPlayerSettingEnable());
        View settingLayout = mOperView.findViewById(R.id.setting_layout);
        scaleView = new ScaleView(settingLayout, playerViewHelper);

        mVideoSettingView = (VideoSettingView) mOperView.findViewById(R.id.video_setting_view);
        mVideoSettingView.setPlayerViewHelper(playerViewHelper);

        miniScreenBtn = mOperView.findViewById(R.id.player_mini_screen_btn);
        miniScreenBtn.setOnClickListener(this);
        lockBtn = (ImageView) mOperView.findViewById(R.id.player_lock_btn);
        lockBtn.setOnClickListener(this);

        guideFullscreen = (RelativeLayout) mOperView.findViewById(R.id.guide_play_full_screen);

        playerLiveText = (TextView) mOperView.findViewById(R.id.player_live_text);
        playerSeekbarDuration = (TextView) mOperView.findViewById(R.id.player_seekbar_duration);
        playerSeekbarCurtime = (TextView) mOperView.findViewById(R.id.player_seekbar_curtime);

        speedLayout = (LinearLayout) mOperView.findViewById(R.id.player_speed_layout);
        speedIV = (ImageView) mOperView.findViewById(R.id.player_speed_iv);
        speedTV = (TextView) mOperView.findViewById(R.id.player_speed_tv);
        playerSpeed = (TextView) mOperView.findViewById(R.id.player_text_speed_tv);

        playerSeekbar = (SeekBar) mOperView.findViewById(R.id.player_seekbar);
        playerSeekbar.setThumbOffset(DensityUtil.dip2px(App.getContext(), 3));
        // Only touch start and stop matter; progress changes during the drag are ignored.
        playerSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Kept inside the listener and starting at 0, so the first drag is measured from 0 and
            // any release above 0 counts as forward.
            private int lastProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Auto-hide and the schedule timer are stopped while the finger is down, so the
                // overlay does not vanish mid-drag.
                playerViewHelper.autoHideOperView(false);
                stopScheduleTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int curProgress = seekBar.getProgress();
                // Only the sign of the difference is used, to pick the icon. Example: lastProgress
                // 300 and release at 120 give -180, so the backward icon shows with the time for
                // 120.
                updateSeekBar(curProgress - lastProgress, curProgress);
                lastProgress = curProgress;
                playerViewHelper.autoHideOperView(true);
                startScheduleTimer();
                // updateSeekBar has just made the speed layout visible, so this call always hides
                // it and calls seekAndPlay with the released progress.
                hideSpeedLayout();
            }
        });

        // Auto-hide of the overlay starts as soon as the view is bound.
        if (null != playerViewHelper) {
            playerViewHelper.autoHideOperView(true);
            // The channel list button stays only for live and catchup_tv players; every other type
            // loses it.
            if (playerViewHelper.getPlayerViewType() != PlayerConstants.PlayerViewType.live &&
                    playerViewHelper.getPlayerViewType() != PlayerConstants.PlayerViewType.catchup_tv) {
                channelListBtn.setVisibility(View.GONE);
            }
            // Short video and catch-up TV show the seek bar with both time texts instead of the
            // live label. The share layout becomes INVISIBLE, so it keeps its space in the bar.
            if (playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.short_video
                    || playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.catchup_tv) {
                playerLiveText.setVisibility(View.GONE);
                shareLayout.setVisibility(View.INVISIBLE);

                playerSeekbarCurtime.setVisibility(View.VISIBLE);
                playerSeekbarDuration.setVisibility(View.VISIBLE);
                playerSeekbar.setVisibility(View.VISIBLE);

                surfaceViewGesture.callParent(true);
            }

            // The hook receives the helper's current player info. It is empty here and filled in
            // by subclasses.
            initOperView(playerViewHelper.getCurrentPlayerInfo());
        }
        // The clock is filled right away instead of waiting for the first time tick.
        initTitleTime();

        playerSeekbar.setEnabled(true);
        playerTstvSeekbar.setEnabled(true);
    }

    private void initTitleTime() {
        // 24-hour "HH:mm" in the device locale, for example "21:05".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String timeStr = format.format(new Date());
        onTimeTick(timeStr);
    }

    /**
     * buffering update
     *
     * @param percent
     */
    @Override
    public void onPlayerBuffering(int percent, boolean isDmpPlaying) {
        super.onPlayerBuffering(percent, isDmpPlaying);
        // The settings button is enabled only at 100 percent buffering. Any other percentage
        // disables it and closes an open scale popup, so scaling cannot change mid-buffer.
        if (percent == 100) {
            settingBtn.setEnabled(true);
        } else{
            settingBtn.setEnabled(false);
            hideScaleView();
        }
    }

    private boolean getOpenOfShare() {
        // Returns false when there is no helper.
        return null != playerViewHelper ? playerViewHelper.isLiveShareOpen() : false;
    }

    /**
     * Empty hook that subclasses override. The seek bar listener calls it when a drag ends.
     */
    protected void startScheduleTimer() {

    }

    /**
     * Empty hook that subclasses override; it is called when a drag starts.
     */
    protected void stopScheduleTimer() {

    }

    @Override
    protected void updateSeekBar(float speed, int progress) {
        // Stored so that hideSpeedLayout can seek to the same position later.
        currrentProgress = progress;
        speedLayout.setVisibility(View.VISIBLE);

        // Zero counts as backward; only a strictly positive value shows the forward icon.
        if (speed > 0) {
            speedIV.setImageResource(R.mipmap.player_speed);
        } else {
            speedIV.setImageResource(R.mipmap.player_backward);
        }
        // The same formatted time goes into the speed layout and into the current-time text under
        // the seek bar.
        speedTV.setText(lengthTotimeMS(progress));
        playerSeekbarCurtime.setText(lengthTotimeMS(progress));
        playerSeekbar.setProgress(progress);
    }

    @Override
    protected void hideSpeedLayout() {
        // The seek runs only when the layout is visible and the layout is hidden first, so
        // repeated calls seek at most once per updateSeekBar.
        if (speedLayout.getVisibility() == View.VISIBLE) {
            speedLayout.setVisibility(View.GONE);
            PlayerLogicCenter.getInstance().getPlayerLogic().seekAndPlay(currrentProgress);
        }
    }

    /**
     * A null channelInfo leaves every value null, which clears all title texts and hides the
     * arrow.
     */
    protected void refreshTitleView(ChannelInfo channelInfo) {
        String channelName = null;
        String curProgram = null;
        String curProgramStartTime = null;
        String nextProgram = null;
        String nextProgramStartTime = null;
        if (channelInfo != null) {
            channelName = channelInfo.getChannelName();
            curProgram = channelInfo.getCurProgramName();
            curProgramStartTime = channelInfo.getCurProgramStartTime();
            nextProgram = channelInfo.getNextProgramName();
            nextProgramStartTime = channelInfo.getNextProgramStartTime();
        }
        // An empty channel name clears the text; a long name is cut by MAX_CHANNEL_NAME_LENGTH.
        if (StringUtil.isEmpty(channelName)) {
            channelNameTV.setText("");
        } else {
            if (channelName.length() > MAX_CHANNEL_NAME_LENGTH) {
                Logger.d(TAG, "channelName length is more than " + MAX_CHANNEL_NAME_LENGTH + ", need to cut.");
                // substring(0, 11) keeps 11 characters, so the shown name is 13 characters long
                // with "..".
                channelName = channelName.substring(0, MAX_CHANNEL_NAME_LENGTH - 1);
                channelName = channelName + "..";
            }
            channelNameTV.setText(channelName);
        }
        // The current program shows only when both its name and start time are non-empty. A
        // 25-character name shows its first 20 characters plus "..".
        if (StringUtil.isEmpty(curProgram) || StringUtil.isEmpty(curProgramStartTime)) {
            firstNameTV.setText("");
            firstTimeTV.setText("");
        } else {
            if (curProgram.length() > MAX_PROGRAM_NAME_LENGTH) {
                Logger.d(TAG, "curProgram length is more than " + MAX_PROGRAM_NAME_LENGTH + ", need to cut.");
                curProgram = curProgram.substring(0, MAX_PROGRAM_NAME_LENGTH - 1);
                curProgram = curProgram + "..";
            }
            firstNameTV.setText(curProgram);
            firstTimeTV.setText(PlayerUtils.parseDateToHHmm(curProgramStartTime));
        }

        // The next program and the arrow between the two programs show only when the next name and
        // start time are both present.
        if (StringUtil.isEmpty(nextProgram) || StringUtil.isEmpty(nextProgramStartTime)) {
            secondNameTV.setText("");
            secondTimeTV.setText("");
            playerArrowIcon.setVisibility(View.GONE);
        } else {
            secondNameTV.setText(nextProgram);
            secondTimeTV.setText(PlayerUtils.parseDateToHHmm(nextProgramStartTime));
            playerArrowIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initOperView(PlayerInfo playerInfo) {

    }

    /**
     * Runs on every onPlayerPlaying but shows the guide at most once. The config flag is saved as
     * soon as the guide appears, so it never returns even if it is not tapped.
     */
    private void initGuideView() {
        // Short videos and failed authorization never show the guide, and the flag is not saved in
        // those cases.
        if (null != playerViewHelper
                && playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.short_video) {
            Logger.d(TAG, "initGuideView(): short video don't show guide!");
            return;
        }
        if(!isAuthSuccess()) {
            Logger.d(TAG, "initGuideView(): player auth failed , don't show guide view!");
            return;
        }
        boolean isGuided = PlayerConfig.getInstance().getFullPlayerGuide();
        if (!isGuided) {
            guideFullscreen.setVisibility(View.VISIBLE);
            PlayerConfig.getInstance().setFullPlayerGuide(true);
            guideFullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideFullscreen.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * player is in playing state, so update ui
     */
    @Override
    public void onPlayerPlaying() {
        super.onPlayerPlaying();
        // Short video and catch-up TV always get the play_stop icon. Other types get it only when
        // time-shift is supported both globally and by the current channel, and otherwise get
        // small_player_stop.
        if (null != playerViewHelper && (playerViewHelper.getPlayerViewType()
                == PlayerConstants.PlayerViewType.short_video || playerViewHelper.getPlayerViewType()== PlayerConstants.PlayerViewType.catchup_tv)) {
            playPauseBtn.setImageResource(R.mipmap.play_stop);
        } else {
            // This branch also runs when playerViewHelper is null; without channel data there is no
            // time-shift support.
            ChannelData data = null != playerViewHelper ? playerViewHelper.getCurChannelData() : null;
            Logger.d(TAG, "currentChannelData----" + (null != data ? data.getLogicalChannel().getName() : null));
            if (GlobalConfigWrapper.getInstance().getSupportTstv()
                    && PlayerUtils.isSupportChannelTstv(data)) {
                playPauseBtn.setImageResource(R.mipmap.play_stop);
            } else {
                playPauseBtn.setImageResource(R.mipmap.small_player_stop);
            }
        }
        // Playing makes the button and both seek bars usable again after a play-limit pause or a
        // resume in progress.
        playPauseBtn.setClickable(true);

        playerSeekbar.setEnabled(true);
        playerTstvSeekbar.setEnabled(true);

        //play and start to sync bitrate info
        qualityView.syncBitrateData();
        initGuideView();
    }

    /**
     * player is in pausing state , so update UI
     */
    @Override
    public void onPlayerPause() {
        super.onPlayerPause();
        playPauseBtn.setImageResource(R.mipmap.small_player_play);
        playPauseBtn.setClickable(true);

        playerSeekbar.setEnabled(true);
        playerTstvSeekbar.setEnabled(true);
    }

    /**
     * player is in pausing state caused by play limit,so update ui
     */
    @Override
    public void onPlayerPauseByPlayLimit() {
        // The tip and auth views are closed so the play-limit view is not covered. The button and
        // both seek bars stay locked until a later state callback enables them.
        hideTipView();
        hideAuthView();

        playPauseBtn.setImageResource(R.mipmap.small_player_play);
        playPauseBtn.setClickable(false);
        playerSeekbar.setEnabled(false);
        playerTstvSeekbar.setEnabled(false);
    }

    @Override
    public void onPlayResuming() {
        Logger.d(getLogTag(), "onPlayResuming()");
        // The controls stay locked while resuming, so taps or seeks cannot race the resume;
        // onPlayResumed unlocks them.
        playPauseBtn.setClickable(false);

        playerSeekbar.setEnabled(false);
        playerTstvSeekbar.setEnabled(false);
    }

    @Override
    public void onPlayResumed() {
        Logger.d(getLogTag(), "onPlayResumed()");
        playPauseBtn.setClickable(true);

        playerSeekbar.setEnabled(true);
        playerTstvSeekbar.setEnabled(true);
    }

    /**
     * player is in preparing state , so update ui
     */
    @Override
    public void onPlayerPrepare(PlayerInfo playerInfo) {
        // Preparing shows the play icon and makes the controls usable.
        super.onPlayerPrepare(playerInfo);
        playPauseBtn.setImageResource(R.mipmap.small_player_play);
        playPauseBtn.setClickable(true);

        playerSeekbar.setEnabled(true);
        playerTstvSeekbar.setEnabled(true);
    }

    /**
     * change power progress
     */
    @Override
    public void onBatteryChanged(int current, int maxValue, boolean isCharging) {
        // The battery view may not be bound yet when the helper sends battery changes, so such a
        // call is only logged.
        if (powerProgress == null) {
            Logger.w(getLogTag(), "onBatteryChanged, powerProgress view is null.");
            return;
        }

        // The bar width is the charge fraction times 46 times the screen scale rate. Example: 50
        // of 100 at scale 1.5 gives 0.5 × 46 × 1.5 = 34.5, cast to 34 pixels.
        float Percent = (float) current / (float) maxValue;
        float width = 46 * ViewUtil.getInstance().getScaleRate() * Percent;
        ViewGroup.LayoutParams powerProgressParams = powerProgress.getLayoutParams();
        powerProgressParams.width = (int) width;
        powerProgress.setLayoutParams(powerProgressParams);
        powerProgress.invalidate();

        // While charging, the charge icon and the charge color show; otherwise the icon hides and
        // the normal color is used.
        if (isCharging) {
            powerCharge.setVisibility(View.VISIBLE);
            powerProgress.setBackgroundColor(activity.getResources().getColor(R.color.power_progress_charge));
        } else {
            powerCharge.setVisibility(View.GONE);
            powerProgress.setBackgroundColor(activity.getResources().getColor(R.color.power_progress_common));

        }
    }

    @Override
    public void onTimeTick(String time) {
        timeTV.setText(time);
    }

    @Override
    public void onGetCategoryListSuccess(ResultData resultData) {
        // The channel list callbacks forward only when the list view exists, which is once
        // onViewInit has run.
        if (channelListView != null) {
            channelListView.setCategoryData(resultData);
        }
    }

    @Override
    public void onGetCategoryListFailed() {
        if (channelListView != null) {
            channelListView.showErrorView(null);
        }
    }

    @Override
    public void onGetChannelListSuccess(ResultData resultData) {
        if (channelListView != null) {
            channelListView.setChannelData(resultData);
        }
    }

    @Override
    public void onGetChannelListTotalCount(ResultData resultData) {
        // The total-count result is passed to setChannelData in the same way as a successful list
        // load.
        if (channelListView != null) {
            channelListView.setChannelData(resultData);
        }
    }

    @Override
    public void onGetChannelListFailed(String categoryId) {
        // The failed category id goes to the error view. A failed category list passes null
        // instead.
        if (channelListView != null) {
            channelListView.showErrorView(categoryId);
        }
    }

    @Override
    public void setCoverVisible(int visibility) {
    }

    @Override
    public void onOrientationPortrait() {
        // Rotating to portrait leaves full screen in the same way as the back button.
        backToMiniPlayerView();
    }

    @Override
    public void onOperViewAutoHide() {
        Logger.i(getLogTag(), "onOperViewAutoHide");
        // Goes through this class's hideOperView, so the system bars are hidden as well.
        hideOperView();
    }

    @Override
    public void onVirtualKeyHide() {
        Logger.i(getLogTag(), "onVirtualKeyHide");
        hideVirtualKeyView();
    }

    @Override
    public void onLiveSeekbarUpdate(int playbackTime) {
        //Full screen without live seekbar
    }

    @Override
    public void setLivePager(int num) {
        // The pager index is stored in the helper, not in this view.
        playerViewHelper.setLivePager(num);
    }

    @Override
    public int getLivePager() {
        return playerViewHelper.getLivePager();
    }

    @Override
    public void onClick(View v) {
        Logger.i(getLogTag(), "clickTest, onClick: " + v);
        // Auto-hide is turned off while a click is handled and back on at the end, so the hide
        // countdown starts again from this click.
        playerViewHelper.autoHideOperView(false);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.player_back:
                backToMiniPlayerView();
                break;
            // Opening the channel list also hides the overlay and closes the scale and quality
            // popups.
            case R.id.player_channel_list_btn:
                showChannelListView();
                hideOperView();
                hideScaleView();
                hideQualityView();
                break;
            case R.id.player_share_layout:
                showShareView();
                hideScaleView();
                hideQualityView();
                break;
            case R.id.player_play_pause_btn:
                // Play/pause is ignored while the play-limit view is showing.
                if(!isPlayLimitViewShowing()) {
                    playOrPause();
                }
                break;
            // Each popup button closes the other popups, so at most one of share, quality and
            // scale stays open through these clicks.
            case R.id.player_quality_btn:
                showQualityView();
                hideShareView();
                hideScaleView();
                break;
            case R.id.player_mini_screen_btn:
                backToMiniPlayerView();
                break;
            case R.id.player_setting_btn:
                showScaleView();
                hideShareView();
                hideQualityView();
                break;
            case R.id.player_lock_btn:
                showOrHideLockView();
                break;
            default:
                break;
        }
        playerViewHelper.autoHideOperView(true);
    }

    /**
     * Protected so subclasses can change what play/pause does; here it is passed to the helper.
     */
    protected void playOrPause() {
        playerViewHelper.playOrPause();
    }

    @Override
    protected void hideOperView() {
        // The system bars are hidden each time the overlay hides, including by auto-hide.
        super.hideOperView();
        hideVirtualKeyView();
    }

    private void showChannelListView() {
        if (channelListView != null) {
            channelListView.show();
        }
    }

    private void showShareView() {
        if (shareView != null) {
            shareView.show();
        }
    }

    private void hideShareView() {
        if (shareView != null) {
            shareView.hide();
        }
    }

    private void showQualityView() {
        if (qualityView != null) {
            qualityView.show();
        }
    }

    private void hideQualityView() {
        if (qualityView != null) {
            qualityView.hide();
        }
    }

    protected void showScaleView() {
        if (scaleView != null) {
            scaleView.show();
        }
    }

    protected void hideScaleView() {
        if (scaleView != null) {
            scaleView.hide();
        }
    }

    /**
     * Locking hides the bars, blocks the surface gestures and turns off the gravity sensor, so
     * rotating the device does not leave full screen. Unlocking reverses all three.
     */
    private void showOrHideLockView() {
        if (isScreenLock) {
            hideLockView();
            // unlock the surface gesture
            surfaceViewGesture.lockScreen(false);
            // reopen sensor
            playerViewHelper.switchGravitySensor(true);
        } else {
            showLockView();
            // lock the surface gesture
            surfaceViewGesture.lockScreen(true);
            // close sensor
            playerViewHelper.switchGravitySensor(false);
        }
    }

    private void hideVirtualKeyView() {
        if (activity != null) {
            // Immersive flags: the status and navigation bars are hidden while the layout keeps
            // its full-screen size, so the video does not jump when they hide.
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected void showOperView() {
        super.showOperView();
        // The base call shows the bars again, so the lock state is applied right after to hide
        // them again while locked.
        if (isScreenLock) {
            showLockView();
        } else {
            hideLockView();
        }
    }

    private void showLockView() {
        isScreenLock = true;
        playerTop1View.setVisibility(View.GONE);
        playerTop2View.setVisibility(View.GONE);
        playerBottomView.setVisibility(View.GONE);
        // Open quality and scale popups are closed because the bars that opened them are gone.
        hideQualityView();
        hideScaleView();
        lockBtn.setImageResource(R.drawable.play_ic_lock_selector);
    }

    private void hideLockView() {
        isScreenLock = false;
        playerTop1View.setVisibility(View.VISIBLE);
        playerTop2View.setVisibility(View.VISIBLE);
        playerBottomView.setVisibility(View.VISIBLE);
        lockBtn.setImageResource(R.drawable.play_ic_unlock_selector);
        // Unlocking runs initOperView again, so subclass state for the bars is set again after
        // they reappear.
        initOperView(playerViewHelper.getCurrentPlayerInfo());
    }

    /**
     * come back to miniplayer view
     */
    @Override
    public void backToMiniPlayerView() {
        Logger.d(TAG, "backToMiniPlayerView!!");
        // Set before the callback check, so the pause caused by leaving does not stop playback
        // even when no callback is set.
        ignorePause = true;
        if (playerViewCallback == null) {
            Logger.w(getLogTag(), "onOrientationPortrait, no playerViewCallback.");
            return;
        }
        playerViewCallback.onFinish();
    }

    @Override
    protected void onPause() {
        Logger.d(TAG, "onPause：ignoreResume:" + ignoreResume + ",ignorePause:" + ignorePause);
        // The pause that comes from going back to the mini player skips the base pause and the
        // stop. It sets ignoreResume so the next onResume only calls the base class.
        if (ignorePause) {
            ignoreResume = true;
        } else {
            // A normal pause stops playback through doPause and clears ignoreResume, so the next
            // onResume starts it again through doResume.
            super.onPause();
            doPause();
            ignoreResume = false;
        }
    }

    /**
     * in some situation , full player will stop
     */
    protected void doPause() {
        // The sensor is turned off before playback ends, so no rotation callback arrives while
        // stopped.
        playerViewHelper.switchGravitySensor(false);
        playerViewHelper.end();
    }

    @Override
    protected void onResume() {
        Logger.d(getLogTag(),
                "onResume：ignoreResume:" + ignoreResume + ",ignorePause:" + ignorePause);
        // The surface is attached again and initLight is called with the activity on every resume,
        // before the flags pick a branch.
        playerViewHelper.attachSurfaceView(mSurfaceViewParent);
        playerViewHelper.initLight(activity);
        // Example: going to the background gives onPause with ignorePause false, which ends
        // playback and clears ignoreResume. The matching onResume then takes the doResume branch,
        // restarts playback and clears ignorePause.
        if (ignoreResume) {
            super.onResume();
        } else {
            doResume();
            ignorePause = false;
        }
    }

    /**
     * in some situation , full player will resume
     */
    protected void doResume() {
        // Playback and the sensor stay off while the play-limit view is showing, so the limit is
        // not bypassed by leaving and returning.
        if (!isPlayLimitViewShowing()) {
            playerViewHelper.switchGravitySensor(true);
            playerViewHelper.start();
        }
    }

    @Override
    public void onPlayerAuthSuccess() {
        super.onPlayerAuthSuccess();
    }

    @Override
    public void onPlayerUnLogin() {
        super.onPlayerUnLogin();
    }

    @Override
    public void onPlayerUnSubscribe() {
        super.onPlayerUnSubscribe();
    }


}
