/*
 * Hosts a full-screen landscape player that shows one IPlayerView at a time in a container and
 * swaps it between a catch-up view and a live view. onCreate reads the requested view type from
 * the intent bundle, gets that view from PlayerViewMgr, gives it the matching callback and adds it
 * to the container, or finishes when no view is obtained. isCatchupTv, mFullPlayerView and
 * mViewContainer change together on every swap. When a catch-up program ends or a live sync
 * message arrives, a PlayerInfo is rebuilt from PlayerConfig's current ChannelData and passed to
 * the view.
 */
package com.huawei.odin.plugable.player.view.core.base.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.config.PlayerConstants;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.odin.plugable.player.view.core.PlayerViewMgr;
import com.huawei.videocloud.framework.pluginbase.view.BaseActivityProxy;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;
import com.elrotec.plugable.api.player.view.IPlayerView;
import com.elrotec.plugable.api.player.view.IPlayerViewCallback;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PlayBill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The full player-container activity that used to hold the full-player
 * view, can call over method for {@link IPlayerViewCallback}.
 */
public class FullPlayerActivity extends BaseActivityProxy implements View.OnClickListener {
    private static final String TAG = "FullPlayerActivity";

    //according to this flag, choose the right full-player view to show.
    private boolean isCatchupTv = true;

    //current full-player view
    private IPlayerView mFullPlayerView;

    //the view container to hold the full-player view
    private ViewGroup mViewContainer;

    /**
     * For catch-up tv the callback.
     */
    private IPlayerViewCallback catchupTvPlayerViewCallback = new IPlayerViewCallback() {
        /**
         * finish full player activity.
         */
        @Override
        public void onFinish() {
            // Calls this activity's overridden finish, so the player view is destroyed and
            // portrait is requested before the activity closes.
            finish();
        }

        /**
         * video play over.
         */
        @Override
        public void videoPlayOver() {
        }

        /**
         * catch-up program play over, continue with live or catch-up play.
         * @param channelInfo  channel information
         * @param channelData  channel data.
         */
        @Override
        public void catchUpTvPlayOver(ChannelInfo channelInfo, ChannelData channelData) {
            // Chooses between switching to the live view and reloading catch-up, based on whether
            // the current play bill covers the present time.
            doCatchupTvPlayOver();
        }
    };

    /**
     * For live play the callback.
     */
    private IPlayerViewCallback livePlayerViewCallback = new IPlayerViewCallback() {
        /**
         * finish full player activity.
         */
        @Override
        public void onFinish() {
            finish();
        }

        /**
         * video play over.
         */
        @Override
        public void videoPlayOver() {

        }

        /**
         * nothing to do for live play.
         * @param channelInfo  channel information
         * @param channelData  channel data.
         */
        @Override
        public void catchUpTvPlayOver(ChannelInfo channelInfo, ChannelData channelData) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Orientation, title removal and system UI flags are set before super.onCreate and
        // setContentView; Android rejects requestWindowFeature once content has been set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Hides both the navigation and status bars, and the LAYOUT flags lay content out as if
        // the bars were hidden, so the player does not resize when they reappear.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_player_full_layout);

        // initData must run first, because initView reads the mFullPlayerView and isCatchupTv
        // values it sets.
        initData();
        initView();
    }

    /**
     * Pauses playback while the activity is in the background, and onResume restarts it; both do
     * nothing when no view was obtained.
     */
    protected void onPause() {
        Logger.d(TAG, "onPause");
        if (null != mFullPlayerView) {
            mFullPlayerView.pause();
        }
    }

    protected void onResume() {
        Logger.d(TAG, "onResume");

        if (null != mFullPlayerView) {
            mFullPlayerView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The player view is destroyed in finish; one the system destroys without finish is
        // destroyed here.
        super.onDestroy();
        // Does nothing when finish already ran, because destroyFullPlayerView nulls the field
        // after destroying the view.
        destroyFullPlayerView();
        if (null != mViewContainer) {
            mViewContainer.removeAllViews();
        }
    }

    @Override
    public void finish(){
        destroyFullPlayerView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        super.finish();
    }

    private void destroyFullPlayerView() {
        if (mFullPlayerView != null) {
            // The callback is detached before destroy, so the destroyed view keeps no reference to
            // this activity's callbacks.
            mFullPlayerView.setFullPlayerCallback(null);
            mFullPlayerView.destroy();
            mFullPlayerView = null;
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // Only the first press of back, with a view present, is consumed and sent to
        // backToMiniPlayerView, so the default handling does not close the activity. Held-back
        // repeats and other keys go to super.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0 && mFullPlayerView != null) {
            mFullPlayerView.backToMiniPlayerView();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }


    /**
     * initialize the data
     */
    private void initData() {
        Bundle bundle = getIntent().getBundleExtra("extra.bundle");
        if (null == bundle) {
            Logger.w(TAG, "initData, no bundle.");
            return;
        }

        // If parseInt returns null, mFullPlayerView stays null and isCatchupTv keeps its default
        // of true, and initView then finishes the activity.
        int intType = bundle.getInt(PlayerConstants.IntentDataKey.INTENT_DATA_KEY_PLAYER_VIEW_TYPE, -1);
        PlayerConstants.PlayerViewType playerViewType = PlayerConstants.PlayerViewType.parseInt(intType);
        if (null == playerViewType) {
            Logger.w(TAG, "initData, no playerViewType.");
            return;
        }

        // remember whether the requested view is the catch-up one
        isCatchupTv = playerViewType == PlayerConstants.PlayerViewType.catchup_tv;

        // The view type read here fixes which callback initView attaches.
        mFullPlayerView = PlayerViewMgr.getInstance().getFullPlayerView(getActivity(), playerViewType);
        Logger.i(TAG, "initData, get full player view: " + mFullPlayerView);

        return;
    }


    /**
     * init view
     */
    private void initView() {
        // With no view there is nothing to show, so the activity closes at once and the container
        // is never looked up.
        if (null == mFullPlayerView) {
            Logger.w(TAG, "initView, mFullPlayerView is null, finish.");
            finish();
            return;
        }
        // The callback follows the type initData asked for, as in switchPlayerView and toLive.
        mFullPlayerView.setFullPlayerCallback(isCatchupTv ? catchupTvPlayerViewCallback : livePlayerViewCallback);
        // This is the only place the container is looked up; switchPlayerView and toLive use it
        // without a null check, so they depend on initView having got this far.
        mViewContainer = (ViewGroup)findViewById(R.id.view_container);
        mViewContainer.addView(mFullPlayerView.getView());
        return;
    }

    // Called if needed to do when catch-up program(time-shift / review) play over.
    private void doCatchupTvPlayOver() {
        // Reads the shared ChannelData from PlayerConfig on each call rather than anything the
        // view passed to the callback.
        ChannelData channelData = PlayerConfig.getInstance().getChannelData();
        //如果当前播放的时移节目时间正好是现在的时间
        if (isLiveProgram(channelData)) {
            toLive();
        } else {
            int startPlayPoint = -1;
            setCatchupTvDataSource(channelData, startPlayPoint);
        }
    }

    // 根据时移节目数据设置播放地址
    private void setCatchupTvDataSource(ChannelData channelData, int position) {
        Logger.i(TAG, "setCatchupTvDataSource, position = " + position);
        // The view is switched to catch-up before any checks, so the catch-up view is shown even
        // when there is no data to load into it.
        switchPlayerView();
        if (null == channelData) {
            Logger.i(TAG, "setCatchupTvDataSource, null == channelData, return.");
            return;
        }

        // Passing true makes the PlayerInfo a CATCHUP_TV one whose content id is the current play
        // bill's id.
        PlayerInfo playerInfo = constructPlayerInfo(channelData, true);
        if (null == playerInfo) {
            Logger.w(TAG, "setCatchupTvDataSource, playerInfo == null");
            return;
        }

        mFullPlayerView.setDataSource(playerInfo);

        return;
    }

    /**
     * 判断当前时移节目是否是当前时间播放的节目
     *
     * @param channelData the channel data
     * @return is or not is current program playing
     */
    private boolean isLiveProgram(ChannelData channelData) {
        boolean isLiveProgram = false;
        // Without channel data or its current play bill the program is not live.
        if (null == channelData || null == channelData.getCurrentPlayBill()) {
            return isLiveProgram;
        }
        String startTime = channelData.getCurrentPlayBill().getStarttime();
        String endTime = channelData.getCurrentPlayBill().getEndtime();
        // Play bill times are 14-digit year-to-second strings, parsed in the device's default time
        // zone into epoch milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date startDate = formatter.parse(startTime);
            Date endDate = formatter.parse(endTime);
            long nowTime = System.currentTimeMillis();
            // The interval is half-open: when now equals the start time the program counts as
            // live, and when now equals the end time it does not.
            if (nowTime >= startDate.getTime() && nowTime < endDate.getTime()) {
                isLiveProgram = true;
            }
        } catch (ParseException e) {
            // A parse failure leaves the result false, so doCatchupTvPlayOver reloads catch-up
            // instead of going live.
            Logger.e(TAG, "isLiveProgram, parse date has exception:" + e.getMessage());
        }
        return isLiveProgram;
    }

    /**
     * 切换到时移播放视图
     *
     */
    private void switchPlayerView() {
        Logger.i(TAG, "switchPlayerView, isCatchupTv = " + isCatchupTv);

        // Does nothing when the catch-up view is already shown. Otherwise the live view is cleared
        // with clearLast but not destroyed, and the catch-up view takes its place in the container
        // and the flag.
        if (!isCatchupTv) {
            if (mFullPlayerView != null) {
                mFullPlayerView.clearLast();
            }
            mFullPlayerView = PlayerViewMgr.getInstance().getFullPlayerView(
                getActivity(), PlayerConstants.PlayerViewType.catchup_tv);
            mFullPlayerView.setFullPlayerCallback(catchupTvPlayerViewCallback);
            mViewContainer.removeAllViews();
            mViewContainer.addView(mFullPlayerView.getView());
            isCatchupTv = true;
        }
    }

    /**
     * 构造Player Info
     *
     * @param channelData  channel data
     * @param iscatchuptv  is catchup tv or not
     * @return player info.
     */
    private PlayerInfo constructPlayerInfo(ChannelData channelData, boolean iscatchuptv) {
        Logger.i(TAG, "constructPlayerInfo, isCatchupTv = " + iscatchuptv);
        PlayerInfo playerInfo;
        if (null == channelData) {
            Logger.w(TAG, "constructPlayerInfo(), null == channelData, can not set player data source!");
            playerInfo = null;
        } else {

            LogicalChannel logicalChannel = channelData.getLogicalChannel();
            PlayBill curPlayBill = channelData.getCurrentPlayBill();
            PlayBill nextPlayBill = channelData.getNextPlayBill();
            // Empty defaults mean that a missing current or next play bill still leaves the name
            // and start-time fields set on the ChannelInfo.
            String curProgramName = "";
            String curProgramStartTime = "";
            String nextProgramName = "";
            String nextProgramStartTime = "";
            if (curPlayBill != null) {
                curProgramName = curPlayBill.getName();
                curProgramStartTime = curPlayBill.getStarttime();
            }
            if (nextPlayBill != null) {
                nextProgramName = nextPlayBill.getName();
                nextProgramStartTime = nextPlayBill.getStarttime();
            }
            if (null == logicalChannel) {
                playerInfo = null;
                Logger.d(TAG, "null == logicalChannel, mMiniPlayerView not set dataSource!");
            } else {
                String channelName = logicalChannel.getName();

                // Content id depends on the mode: catch-up uses the current play bill's id and
                // live uses the channel's content id, while channelId is the channel's content id
                // in both. For example, catch-up with no current play bill leaves contentId null,
                // so an empty string is set.
                String contentId = null;
                if (iscatchuptv) {
                    playerInfo = PlayerInfo.create(PlayerType.CATCHUP_TV);
                    if (curPlayBill != null) {
                        contentId = curPlayBill.getId();
                    }
                } else {
                    playerInfo = PlayerInfo.create(PlayerType.Live);
                    contentId = logicalChannel.getContentId();
                }
                String channelId = logicalChannel.getContentId();
                playerInfo.setCurPlayBill(curPlayBill);
                playerInfo.setNextPlayBill(nextPlayBill);
                if (contentId != null) {
                    playerInfo.setContentId(contentId);
                } else {
                    playerInfo.setContentId("");
                    Logger.w(TAG, "logicalChannel.getContentId() is null, playerInfo's contentId is empty!");
                }
                if (null == channelId) {
                    channelId = "";
                }
                playerInfo.setChannelId(channelId);
                String chanNo = logicalChannel.getChanNo();
                ChannelInfo channelInfo = new ChannelInfo();
                // An empty or null channel number is stored as an empty string.
                if (!TextUtils.isEmpty(chanNo)) {
                    channelInfo.setChanNo(chanNo);
                } else {
                    channelInfo.setChanNo("");
                    Logger.d(TAG, "logicalChannel.getContentId() is null, playerInfo's chanNo is empty!");
                }

                // fill the player info with the channel's media info list
                playerInfo = PlayerUtils.mediaInfoListToPlayerInfo(playerInfo, logicalChannel, TAG);
                // ChannelInfo and price are set on the PlayerInfo returned by
                // mediaInfoListToPlayerInfo, since playerInfo was reassigned just above.
                channelInfo.setCurProgramName(curProgramName);
                channelInfo.setCurProgramStartTime(curProgramStartTime);
                channelInfo.setNextProgramName(nextProgramName);
                channelInfo.setNextProgramStartTime(nextProgramStartTime);
                Logger.d(TAG, "setDAtasource, nextStartTime = " + nextProgramStartTime);
                channelInfo.setChannelName(channelName);
                playerInfo.setChannelInfo(channelInfo);
                playerInfo.setPrice(logicalChannel.getPrice());
            }
        }
        return playerInfo;
    }

    @Override
    protected void handlerLogicMessage(Message msg) {
        super.handlerLogicMessage(msg);

        // The base class handles the message first; this class acts on just one message code.
        switch (msg.what) {
            // live channel synchronisation message
            case 20000016:
                Logger.d(TAG, "handler, MSG_SYNCHRO_LIVE_CHANNEL");
                handlerLiveSynchro(msg);
                break;

            default:
                break;
        }
    }

    // 收到直播节目同步消息时处理
    private void handlerLiveSynchro(Message msg) {
        Object obj = msg.obj;
        // The payload only has to be a ChannelData; its content is not read, and the data is
        // re-read from PlayerConfig instead.
        if (null == obj || !(obj instanceof ChannelData)) {
            return;
        }

        // In catch-up mode a sync message switches to live. In live mode it reloads the current
        // live PlayerInfo into the existing view.
        if (isCatchupTv) {
            toLive();
        } else {
            // 同步时重新播放当前直播节目
            ChannelData channelData = PlayerConfig.getInstance().getChannelData();
            PlayerInfo playerInfo = constructPlayerInfo(channelData, false);
            if (null == playerInfo) {
                Logger.w(TAG, "setPlayerDataSource, playerInfo == null");
                return;
            }

            mFullPlayerView.setDataSource(playerInfo);
        }
        return;
    }

    // 切换到直播播放
    private void toLive() {
        // The outgoing view gets clearLast, not destroy, before the container drops it.
        if (mFullPlayerView != null) {
            mFullPlayerView.clearLast();
        }
        mViewContainer.removeAllViews();

        // Unlike switchPlayerView, this always replaces the view, even when live is already shown.
        mFullPlayerView = PlayerViewMgr.getInstance().getFullPlayerView(
            getActivity(), PlayerConstants.PlayerViewType.live);
        mFullPlayerView.setFullPlayerCallback(livePlayerViewCallback);
        mViewContainer.addView(mFullPlayerView.getView());

        // 设置是否是时移的字段为false
        isCatchupTv = false;

        ChannelData channelData = PlayerConfig.getInstance().getChannelData();
        PlayerInfo playerInfo = constructPlayerInfo(channelData, false);
        if (null == playerInfo) {
            Logger.w(TAG, "setPlayerDataSource, playerInfo == null");
            return;
        } else {
            mFullPlayerView.setDataSource(playerInfo);
        }
        // Calls this activity's onResume directly to resume the new view; it runs only when a
        // PlayerInfo was built, since the null case returns first.
        onResume();
        return;
    }
}
