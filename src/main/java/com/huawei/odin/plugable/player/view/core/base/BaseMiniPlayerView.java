/*
 * Drives a small embedded player overlay built on BasePlayerView. onViewInit binds the overlay
 * controls through initView, then shows or hides them according to the helper's player view type.
 * Clicks, seek-bar drags and full-screen requests are passed to the player view helper, the logic
 * center or a new activity. Player state callbacks switch the play/pause icon and turn the button
 * and both seek bars on or off. The ignorePause and ignoreResume flags, shared by onPause,
 * onResume and jumpToFullScreenView, decide whether a lifecycle pause or resume really ends or
 * restarts playback through the helper.
 */
package com.huawei.odin.plugable.player.view.core.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.player.config.PlayerConstants;
import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.odin.plugable.player.view.core.base.activity.FullPlayerActivity;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.base.helper.listener.IMiniPlayerViewListener;
import com.huawei.odin.plugable.player.view.core.base.subview.share.MiniShareView;
import com.huawei.odin.plugable.player.view.core.base.subview.share.listener.IShareListener;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.framework.component.share.ShareManager;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.search.SearchActivityNow;
import com.huawei.videocloud.util.DensityUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;

/**
 * Abstract mini player view. jumpToVodDetail and restartPlayShortVideo only log in this class, and
 * the inherited onClick, shareByType and lifecycle methods are extended here.
 */
public abstract class BaseMiniPlayerView extends BasePlayerView implements IMiniPlayerViewListener
{
    private static final String TAG = "BaseMiniPlayerView";

    //banner0节目名称
    protected TextView secondNameTV;

    //banner0频道名称
    protected TextView channelNameTV;

    //banner0节目时间
    protected TextView firstNameTV;

    //搜索图标
    private ImageView searchIcon;

    private TextView shortTimeTV;

    private TextView numberWatchTV;

    /**
     * Time in milliseconds of the last tap on the cover play button, used for the 800 ms
     * double-tap filter. It starts at 0, so the first tap always gets through.
     */
    private long lastClickTime;

    private View playerBottomView;

    private MiniShareView shareView;

    private View shareBtn;

    //画中画播放和暂停按钮
    protected ImageView playerCoverPlaybtn;

    //短视频海报
    private ImageView coverPosterIV;

    //画中画小视频播放按钮
    private ImageView playPauseBtn;

    protected TextView playerLiveText;

    //画中画全屏按钮
    private View fullScreenBtn;

    //播放器时间进度条
    protected SeekBar playerSeekbar;

    private TextView shortvideoTitleTv;

    private TextView shortVideoName;

    //播放器当前时间
    protected TextView playerSeekbarCurtime;

    //播放器总时长
    protected TextView playerSeekbarDuration;

    //本地回看和直播seek bar
    protected SeekBar playerTstvSeekbar;

    //本地回看或直播拖动条左侧时间
    protected TextView playerTstvSeekbarCurtime;

    //画中画短视频封面
    protected View playerCoverLayout;

    private ImageView shortShareIv;

    //短视频时的标题栏右侧标题
    private RelativeLayout shortTitleLayout;

    private ImageView backBtn;

    //是否忽略pause，不要发送pause给控制层
    protected boolean ignorePause = true;

    /**
     * Starts true, so the first onResume only calls super.onResume. It is set false after a real
     * pause has run doPause, so the next resume restarts playback through doResume. A skipped
     * pause sets it back to true.
     */
    protected boolean ignoreResume = true;

    public BaseMiniPlayerView(Activity activity, IPlayerViewHelper playerViewHelper)
    {
        super(activity, playerViewHelper);
    }

    @Override
    public void setCurChannelData(ChannelData curChannelData)
    {
        if (playerViewHelper != null){
            playerViewHelper.setCurChannelData(curChannelData);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Logger.d(TAG, "onDestroy, setMiniListener(null)");
        // Passes null as the mini listener, so the helper no longer refers to this view after
        // destruction.
        playerViewHelper.setMiniListener(null, false);
    }

    @Override
    protected boolean isFullPlayer()
    {
        return false;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.view_player_mini_layout;
    }

    @Override
    protected void onViewInit(View view) 
    {
        super.onViewInit(view);

        // The top and search layouts are looked up in mOperView, but the detail layout is looked
        // up in playerView.
        View playerTopView = mOperView.findViewById(R.id.player_top_layout);
        playerTopView.setOnClickListener(this);
        View searchLayout = mOperView.findViewById(R.id.player_search_layout);
        searchLayout.setOnClickListener(this);
        View detailLayout = playerView.findViewById(R.id.detail_layout);
        detailLayout.setOnClickListener(this);

        // Must run before the lines below, because they use shortShareIv, playerSeekbar,
        // searchIcon, backBtn and other fields that initView assigns.
        initView(view, detailLayout);

        shortShareIv.setOnClickListener(this);

        playerSeekbar.setClickable(false);

        // Only onStopTrackingTouch does anything, so a seek is sent once when the drag ends, not
        // on every progress change.
        playerSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            // Progress at the end of the previous user drag, starting at 0. For example, a drag
            // ending at 40 calls updateSeekBar(40, 40), and a later drag ending at 25 calls
            // updateSeekBar(-15, 25). It does not follow progress set by code.
            private int lastProgress = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                int curProgress = seekBar.getProgress();
                updateSeekBar(curProgress - lastProgress, curProgress);
                lastProgress = curProgress;
            }
        });

        playerTstvSeekbarCurtime = (TextView) mOperView.findViewById(R.id.player_tstv_seekbar_duration);
        playerTstvSeekbar = (SeekBar) mOperView.findViewById(R.id.player_tstv_seekbar);
        // Thumb offset of 3 dp, converted to pixels for the current screen density.
        playerTstvSeekbar.setThumbOffset(DensityUtil.dip2px(App.getContext(), 3));

        // In the live_search view type the search icon is hidden and a back button is shown in its
        // place.
        if(playerViewHelper != null && (playerViewHelper.getPlayerViewType() == PlayerConstants
                .PlayerViewType.live_search))
        {
            searchIcon.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
        }

        if (playerViewHelper != null && playerViewHelper.getPlayerViewType() == PlayerConstants
                .PlayerViewType.short_video)
        {
            // Cleared here so that in short-video mode a pause that comes before any resume still
            // runs doPause.
            ignorePause = false;
            boolean supportFacebookShare = ShareManager.getInstance().supportFacebookShare();
            boolean supportTwitterShare = ShareManager.getInstance().supportTwitterShare();
            boolean supportShare = false;
            // Sharing counts as supported when at least one of the two share channels reports
            // support. The icon is shown only if the helper's short-video share switch is also
            // open.
            if (supportFacebookShare || supportTwitterShare)
            {
                supportShare = true;
            }
            if (playerViewHelper.isShortVideoShareOpen() && supportShare)
            {
                shortShareIv.setVisibility(View.VISIBLE);
            }
            else
            {
                shortShareIv.setVisibility(View.GONE);
            }
            playerLiveText.setVisibility(View.GONE);
            // Overrides the visibility initView set from getOpenOfShare, so the live share button
            // stays hidden for short videos.
            shareBtn.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            playerCoverLayout.setVisibility(View.VISIBLE);
            shortTitleLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
            shortTimeTV.setVisibility(View.VISIBLE);
            playerSeekbarCurtime.setVisibility(View.VISIBLE);
            playerSeekbarDuration.setVisibility(View.VISIBLE);
            playerSeekbar.setVisibility(View.VISIBLE);
            // Locks the gesture layer over the surface in short-video mode.
            surfaceViewGesture.lockScreen(true);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    PlayerUtils.dip2px(85));
            // Fixes the top bar height to 85 dp, converted to pixels, at full parent width.
            playerTopView.setLayoutParams(lp);
        }
        // Both seek bars end up enabled whatever the view type.
        playerSeekbar.setEnabled(true);
        playerTstvSeekbar.setEnabled(true);
    }

    private void initView(View view, View detailLayout)
    {
        playerBottomView = mOperView.findViewById(R.id.player_bottom_layout);
        playerBottomView.setOnClickListener(this);
        channelNameTV = (TextView) mOperView.findViewById(R.id.player_channel_name);
        firstNameTV = (TextView) mOperView.findViewById(R.id.player_first_name);
        secondNameTV = (TextView) mOperView.findViewById(R.id.player_second_name);
        searchIcon = (ImageView) mOperView.findViewById(R.id.player_search_icon);
        playerCoverLayout = mOperView.findViewById(R.id.player_mul_cover_layout);
        playerCoverPlaybtn = (ImageView) mOperView.findViewById(R.id.player_cover_playbtn);
        coverPosterIV = (ImageView) mOperView.findViewById(R.id.player_cover_poster_iv);
        shareBtn = mOperView.findViewById(R.id.player_share_btn);
        // Share choices made in the mini share view are passed to shareByType from the base class.
        shareView = new MiniShareView(view, playerViewHelper, new IShareListener() {
            @Override
            public void startShare(PlayerConstants.ShareType shareType)
            {
                shareByType(shareType);
            }
        });
        shareBtn.setOnClickListener(this);
        // Visible only when a helper exists and its live-share switch is open.
        shareBtn.setVisibility(getOpenOfShare() ? View.VISIBLE : View.GONE);

        backBtn = (ImageView) mOperView.findViewById(R.id.player_back);
        playerLiveText = (TextView) mOperView.findViewById(R.id.player_live_text);
        playerCoverPlaybtn.setOnClickListener(this);
        playPauseBtn = (ImageView) mOperView.findViewById(R.id.player_play_pause_btn);
        playPauseBtn.setClickable(true);
        playPauseBtn.setOnClickListener(this);
        fullScreenBtn = mOperView.findViewById(R.id.player_full_screen_btn);
        fullScreenBtn.setOnClickListener(this);

        // about the image which will mirror automatically in RTL layout
        ViewUtils.setImageAutoMirrored(backBtn, true);
        backBtn.setOnClickListener(this);

        shortTitleLayout = (RelativeLayout) mOperView.findViewById(R.id.short_title_layout);
        shortvideoTitleTv = (TextView) mOperView.findViewById(R.id.shortvideo_title_tv);
        playerSeekbarDuration = (TextView) mOperView.findViewById(R.id.player_seekbar_duration);
        playerSeekbarCurtime = (TextView) mOperView.findViewById(R.id.player_seekbar_curtime);
        playerSeekbar = (SeekBar) mOperView.findViewById(R.id.player_seekbar);
        playerSeekbar.setThumbOffset(DensityUtil.dip2px(App.getContext(), 3));
        shortVideoName = (TextView) mOperView.findViewById(R.id.shortvideo_name);
        shortTimeTV = (TextView) mOperView.findViewById(R.id.short_time_tv);
        // The share icon and watch-count label belong to the detail layout, not to mOperView.
        shortShareIv = (ImageView) detailLayout.findViewById(R.id.iv_share);
        numberWatchTV = (TextView) detailLayout.findViewById(R.id.number_watched_tv);
    }

    @Override
    public void onPlayerBuffering(int percent, boolean isPlaying)
    {
        super.onPlayerBuffering(percent, isPlaying);
        // Player settings are enabled only when buffering reaches exactly 100 percent. Any lower
        // value disables them.
        PlayerUtils.setPlayerSettingEnable(percent == 100);
    }

    protected boolean getOpenOfShare()
    {
        // Returns false when there is no helper. It is protected so a subclass can change it.
        return playerViewHelper != null && playerViewHelper.isLiveShareOpen();
    }

    public void setVideoName(String name)
    {
        shortvideoTitleTv.setText(name);
        shortVideoName.setText(name);
    }

    public void setShortTime(String time)
    {
        shortTimeTV.setText(time);
    }

    public void setCoverImage(String coverImage)
    {
        // The cover string is split on commas before loading, and the 750x424 placeholder resource
        // is passed with it.
        ImageLoader.getImageLoader().loadImage(coverPosterIV,
                PlayerUtils.spliteString(coverImage, ","), (R.mipmap.common_750x424_img));
    }

    public void setNumberWatch(String number)
    {
        numberWatchTV.setText(number);
    }

    @Override
    protected void initOperView(PlayerInfo data)
    {
        String curChannelName = null;
        String curEvtName = null;
        String curEvtTime = null;
        // Each value stays null when data or its channel info is missing, so the matching label
        // below is cleared to an empty string.
        if (data != null && data.getChannelInfo() != null)
        {
            ChannelInfo channelInfo = data.getChannelInfo();
            curEvtName = channelInfo.getCurProgramName();
            curEvtTime = channelInfo.getCurProgramStartTime();
            curChannelName = channelInfo.getChannelName();
        }

        if (StringUtil.isEmpty(curChannelName))
        {
            channelNameTV.setText("");
        }
        else
        {
            channelNameTV.setText(curChannelName);
        }

        if (StringUtil.isEmpty(curEvtName))
        {
            secondNameTV.setText("");
        }
        else
        {
            secondNameTV.setText(curEvtName);
        }

        if (StringUtil.isEmpty(curEvtTime))
        {
            firstNameTV.setText("");
        }
        else
        {
            // The program start time is shown converted to hour and minute form by PlayerUtils.
            firstNameTV.setText(PlayerUtils.parseDateToHHmm(curEvtTime));
        }
    }

    @Override
    public void onPlayerPlaying()
    {
        Logger.d(TAG, "onPlayerPlaying.");
        super.onPlayerPlaying();
        // Short video and catch-up always use the play_stop icon. Live channels use it only when
        // global time-shift support is on and the current channel supports it, and otherwise use
        // small_player_stop.
        if (playerViewHelper != null
                && (playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.short_video
                || playerViewHelper.getPlayerViewType() == PlayerConstants.PlayerViewType.catchup_tv))
        {
            playPauseBtn.setImageResource(R.mipmap.play_stop);
        }
        else
        {
            final ChannelData channelData = playerViewHelper.getCurChannelData();
            if(GlobalConfigWrapper.getInstance().getSupportTstv() && PlayerUtils.isSupportChannelTstv(channelData))
            {
                playPauseBtn.setImageResource(R.mipmap.play_stop);
            }
            else
            {
                playPauseBtn.setImageResource(R.mipmap.small_player_stop);
            }
        }
        // Re-enables the controls that onPlayResuming or onPlayerPauseByPlayLimit may have
        // disabled.
        playPauseBtn.setClickable(true);
        playerSeekbar.setEnabled(true);
        playerTstvSeekbar.setEnabled(true);
    }

    @Override
    public void onPlayerPause()
    {
        super.onPlayerPause();
        playPauseBtn.setImageResource(R.mipmap.small_player_play);
        playPauseBtn.setClickable(true);
        playerSeekbar.setEnabled(true);
        playerTstvSeekbar.setEnabled(true);
    }

    /**
     * Hides the tip and auth views and locks the button and both seek bars. onClick also checks
     * isPlayLimitViewShowing before toggling playback.
     */
    @Override
    public void onPlayerPauseByPlayLimit()
    {
        hideTipView();
        hideAuthView();
        playPauseBtn.setImageResource(R.mipmap.small_player_play);
        playPauseBtn.setClickable(false);
        playerSeekbar.setEnabled(false);
        playerTstvSeekbar.setEnabled(false);
    }

    @Override
    public void onPlayResuming()
    {
        Logger.d(getLogTag(), "onPlayResuming()");
        // Controls stay disabled between onPlayResuming and onPlayResumed, so no toggle or seek is
        // sent while a resume is in progress.
        playPauseBtn.setClickable(false);
        playerSeekbar.setEnabled(false);
        playerTstvSeekbar.setEnabled(false);
    }

    @Override
    public void onPlayResumed()
    {
        Logger.d(getLogTag(), "onPlayResumed()");
        playPauseBtn.setClickable(true);
        playerSeekbar.setEnabled(true);
        playerTstvSeekbar.setEnabled(true);
    }

    @Override
    public void onPlayerPrepare(PlayerInfo playerInfo)
    {
        super.onPlayerPrepare(playerInfo);
        Logger.d(getLogTag(), "onPlayerPrepare: " + playerViewHelper);
        // At prepare time the icon shows play, and the controls are enabled again.
        playPauseBtn.setImageResource(R.mipmap.small_player_play);
        playPauseBtn.setClickable(true);
        playerSeekbar.setEnabled(true);
        playerTstvSeekbar.setEnabled(true);
    }

    /**
     * <功能描述> 画中画模式中Operview自动隐藏时，隐藏Operview
     */
    @Override
    public void onOperViewAutoHide()
    {
        Logger.i(getLogTag(), "onOperViewAutoHide");
        hideOperView();
    }

    protected void jumpToVodDetail()
    {
        Logger.d(TAG, "jumpToVodDetail.");
    }

    @Override
    public void restartPlayShortVideo()
    {
        Logger.d(TAG, "startPlayShortVideo.");
    }

    protected void playOrPause()
    {
        // Hook that toggles playback through the helper.
        playerViewHelper.playOrPause();
    }

    @Override
    public void onClick(View v)
    {
        // The base class handles its click ids first, and this switch then handles the ids of the
        // mini layout.
        super.onClick(v);

        switch (v.getId())
        {
            case R.id.player_back:
                miniPlayerViewCallback.onFinish();
                break;
            case R.id.player_share_btn:
                showShareView();
                break;
            case R.id.player_play_pause_btn:
                // Ignored while the play-limit view is showing.
                if (!isPlayLimitViewShowing())
                {
                    playOrPause();
                }
                break;
            case R.id.detail_layout:
                jumpToVodDetail();
                break;
            case R.id.iv_share:
                showShareView();
                break;
            case R.id.player_search_layout:
                Intent intent = new Intent(activity, SearchActivityNow.class);
                activity.startActivity(intent);
                break;
            case R.id.player_full_screen_btn:
                jumpToFullScreenView();
                break;

            case R.id.player_cover_playbtn:
                // Taps less than 800 ms after the previous one are dropped. The timestamp is
                // updated even for a dropped tap, so a steady series of quick taps stays blocked.
                // For example, taps at 0, 500 and 1200 ms: 500 is dropped (500 < 800), and 1200 is
                // also dropped (1200 - 500 = 700 < 800).
                long curTime = System.currentTimeMillis();
                if (curTime - lastClickTime < 800)
                {
                    Logger.d(TAG, "is fast second click, ingore.");
                    lastClickTime = curTime;
                    return;
                }
                lastClickTime = curTime;
                restartPlayShortVideo();
                break;
        }
    }

    @Override
    public void setCoverVisible(int visible)
    {
        Logger.d(TAG, "setCoverVisible:" +visible);
        playerCoverLayout.setVisibility(visible);
    }

    @Override
    public void onPlayerComplete()
    {
        super.onPlayerComplete();
        // The callback is checked for null here, but the back-button case in onClick uses it
        // without a check.
        if (miniPlayerViewCallback != null)
        {
            miniPlayerViewCallback.videoPlayOver();
        }
    }


    @Override
    public void onOrientationLandscape()
    {
        // Turning the device to landscape opens the full-screen player.
        jumpToFullScreenView();
    }

    private void showShareView()
    {
        if (shareView != null)
        {
            shareView.show();
        }
    }

    private void hideShareView()
    {
        if (shareView != null)
        {
            shareView.hide();
        }
    }

    private void jumpToFullScreenView()
    {
        // Set before the activity starts, so the onPause that follows while this screen goes to
        // the background skips doPause and playback keeps running.
        ignorePause = true;
        Intent intent = new Intent(activity, FullPlayerActivity.class);
        Bundle bundle = new Bundle();
        PlayerConstants.PlayerViewType curPlayerViewMode = playerViewHelper.getPlayerViewType();
        // The view type is passed as its int value, and only when it is not null.
        if (curPlayerViewMode != null)
        {
            bundle.putInt(PlayerConstants.IntentDataKey.INTENT_DATA_KEY_PLAYER_VIEW_TYPE, curPlayerViewMode.getValue());
        }

        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Framework.getInstance().startActivity(activity, intent);
        // Tells the helper that playback has moved to full screen, after the start request has
        // been issued.
        playerViewHelper.setFullScreen(true);
    }

    @Override
    public void backToMiniPlayerView()
    {
    }

    @Override
    protected void onPause()
    {
        // When ignorePause is true, the next resume is marked as ignored and the method returns
        // without calling super.onPause or stopping playback.
        Logger.d(TAG, "onPause：ignoreResume:" + ignoreResume + ",ignorePause:" + ignorePause);
        if(ignorePause)
        {
            ignoreResume = true;
            needPause = false;
            return;
        }

        // needPause is set before super.onPause, which runs before doPause, and ignoreResume
        // changes only after both.
        needPause = true;
        //调用super.onPause()之前，ignoreResume变量不要改变！
        super.onPause();
        Logger.d(TAG, "---onPause");
        doPause();
        // Because a real pause happened, the next onResume takes the doResume path.
        ignoreResume = false;
    }

    protected void doPause()
    {
        // Turns off the gravity sensor, then ends playback through the helper.
        playerViewHelper.switchGravitySensor(false);
        playerViewHelper.end();
    }

    @Override
    public void setLivePager(int livePager)
    {
        playerViewHelper.setLivePager(livePager);
    }

    @Override
    public int getLivePager()
    {
        return playerViewHelper.getLivePager();
    }

    @Override
    protected void onResume()
    {
        Logger.d(TAG, "onResume：ignoreResume:" + ignoreResume + ",ignorePause:" + ignorePause);
        // The surface is re-attached and the brightness initialised on both branches, before the
        // flag check.
        needPause = false;

        playerViewHelper.attachSurfaceView(mSurfaceViewParent);
        playerViewHelper.initLight(activity);
        if(ignoreResume)
        {
            super.onResume();
            // Both branches clear ignorePause, so the next lifecycle pause really stops playback
            // unless jumpToFullScreenView sets the flag again.
            ignorePause = false;
            return;
        }

        // 此分支不调用 super.onResume
        Logger.d(TAG, "---onResume");
        doResume();
        ignorePause = false;
    }

    protected void doResume()
    {
        // Playback and the gravity sensor restart only when the play-limit view is not showing.
        if(!isPlayLimitViewShowing())
        {
            playerViewHelper.switchGravitySensor(true);
            playerViewHelper.start();
        }
    }

    @Override
    protected void updateSeekBar(float value, int progress)
    {
        // Only progress is used here. The bar is moved, then the player logic is asked to seek to
        // that position and play.
        playerSeekbar.setProgress(progress);
        PlayerLogicCenter.getInstance().getPlayerLogic().seekAndPlay(progress);
    }

    @Override
    public void onLiveSeekbarUpdate(int progress){}
}
