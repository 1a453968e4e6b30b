/*
 * Keeps track of the channel or video being played and turns the player's prepare, start and end
 * callbacks into uploaded play records and play statistics. setRecordData stores the channel
 * number or content id, name, product id and player type, and init registers a listener on the
 * player instance that receives the callbacks. On start, the listener stamps the start time, sends
 * buffer statistics and uploads a start record; on end, it runs the play-limit check and then,
 * only if a start record was uploaded, sends play-time statistics and an end record. All steps
 * share the same mutable fields, so setRecordData must come before start and start before end.
 */
package com.huawei.odin.plugable.player.logic;

import android.text.TextUtils;

import com.huawei.odin.plugable.player.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayerRecord;
import com.huawei.odin.plugable.player.logic.api.IReportPlayLimit;
import com.huawei.odin.plugable.player.logic.api.listener.IPlayerRecordListener;
import com.huawei.odin.plugable.player.logic.core.PlayerContext;
import com.huawei.odin.plugable.player.logic.core.PlayerInstance;
import com.huawei.odin.plugable.player.logic.data.PlayRecord;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsBufferEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsVideoPlayTimeEvent;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.LivePlayEvent;
import com.huawei.videocloud.framework.component.stat.events.VideoPlayBufferDelayEvent;
import com.huawei.videocloud.framework.component.stat.events.VideoPlayTimeEvent;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.IntegralUtils;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.util.NetWorkUtils;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;
import com.elrotec.plugable.api.player.listener.IPlayLimitListener;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.livevideo.playrecord.PlayRecordRequest;
import com.elrotec.plugable.api.videosdk.request.rewarduseractivity.RewardUserActivityRequest;

/**
 * Holds the state of one play session at a time; the fields are overwritten by setRecordData and
 * emptied by clear().
 */
public class PlayerRecordImpl extends BaseLogic implements ILogicPlayerRecord {
    private static final String TAG = "PlayerRecordImpl";

    /**
     * Seconds-per-minute divisor used to round play time up to whole minutes for the analytics
     * play-time event.
     */
    private static final float MINITE_UNIT = 60f;

    /**
     * Channel number that was current before the latest setRecordData; it is emptied once a record
     * naming it has been uploaded, so each switch is reported once.
     */
    private String mExLiveChanNo = "";

    /**
     * Channel number whose start record was uploaded; it is non-empty only between a start upload
     * and the next end upload, and needUploadEnd depends on it.
     */
    private String mUploadedChanNo = "";

    /**
     * Identifier put into every record: the channel number for live players and the content id for
     * VOD players.
     */
    private String mChanNo = "";

    /**
     * For VOD players this changes only when the player info carries channel info, so it can still
     * hold the last live channel.
     */
    private String mCurChanNo = "";  // current live channel number

    private String mProductId = "";

    private String mChanName = "";

    /**
     * When true, the next end record upload calls clear() and then resets this flag to false.
     */
    private boolean mIsClear = false;

    /**
     * Player type taken from setRecordData; UNKNOWN makes both start and end record uploads return
     * without sending.
     */
    private PlayerType mCurrentPlayerType = PlayerType.UNKNOWN;

    /**
     * Stamped by the start callback; 0 means no start since construction or clear(), and both end
     * paths then return early.
     */
    private long startPlayTime;

    /**
     * Stamped by the prepare callback and subtracted from startPlayTime to get the buffering
     * delay.
     */
    private long preparePlayTime;

    /**
     * Whether the last live start record was for tstv; a change in this value turns the next start
     * record into type "2".
     */
    private boolean mLastIsTstv;

    /**
     * Set when a tstv end record is uploaded, so the next tstv start is sent again instead of
     * being skipped.
     */
    private boolean mIsTstvEnded;

    /**
     * Created on first use and reused by every later sendContentPlayEvent call.
     */
    private AnalyticsVideoPlayTimeEvent mAnalyticsVideoPlayTimeEvent;

    /**
     * Registered on the player instance by init; these callbacks drive every upload in this class.
     */
    private IPlayerRecordListener mPlayerRecordListener = new IPlayerRecordListener() {
        @Override
        public void onPlayerPrepareRecord(PlayerType playerType) {
            Logger.d(TAG, "onPlayerPrepareRecord, playerType :" + playerType);
            // Kept only for the buffering delay worked out in uploadChannelStartPlay.
            preparePlayTime = System.currentTimeMillis();
        }

        @Override
        public void onPlayerStartRecord(PlayerType playerType, boolean isTstv) {
            Logger.d(TAG, "onPlayerStartRecord, playerType = " + playerType + ", isTstv = " + isTstv);
            // Must be set before uploadChannelStartPlay, which reads it to compute the buffer
            // time; the end paths also check it for 0.
            startPlayTime = System.currentTimeMillis();
            Logger.d(TAG, "startPlay: startPlayTime " + startPlayTime);

            Logger.d(TAG, "onPlayerStartRecord, step into upload start!");
            // Statistics are sent first, then the start record, which also sets mUploadedChanNo
            // for the end callback.
            uploadChannelStartPlay(playerType);
            uploadChannelStartRecord(isTstv);
        }

        @Override
        public void onPlayerEndRecord(PlayerType playerType, boolean isTstv) {
            Logger.d(TAG, "onPlayerEndRecord");
            // The play-limit check runs on every end callback with a null context, even when no
            // end record follows.
            reportPlayLimit(ReportPlayLimitType.StopPlayer, null);
            if (!needUploadEnd()) {
                Logger.d(TAG, "onPlayerEndRecord, this chanNo need not upload end, return!");
            } else {
                Logger.d(TAG, "onPlayerEndRecord, step into upload end!");
                // Play-time statistics go out before the end record, because uploading the end
                // record may call clear(), which empties mChanNo and startPlayTime.
                uploadChannelEndPlay(playerType);
                uploadChannelEndRecord(isTstv);
            }
        }
    };

    /**
     * Forwards play-limit results to the player listener; a context that is not a PlayerContext is
     * passed on as null.
     */
    private IPlayLimitListener mPlayLimitListener = new IPlayLimitListener() {
        @Override
        public void playLimited(ReportPlayLimitType limtType, Object playerContext) {
            PlayerContext pc = null;
            if (null != playerContext && playerContext instanceof PlayerContext) {
                pc = (PlayerContext) playerContext;
            }
            PlayerInstance.getInstance().getPlayerListener().onPlayLimit(limtType, pc);
        }

        @Override
        public void continuePlay(ReportPlayLimitType limtType, Object playerContext) {
            PlayerContext pc = null;
            if (null != playerContext && playerContext instanceof PlayerContext) {
                pc = (PlayerContext) playerContext;
            }
            PlayerInstance.getInstance().getPlayerListener().onPlayContinue(limtType, pc);
        }

        @Override
        public void resetHmsUrl(Object playerContext) {
            PlayerContext pc = null;
            if (null != playerContext && playerContext instanceof PlayerContext) {
                pc = (PlayerContext) playerContext;
            }
            PlayerInstance.getInstance().getPlayerListener().resetHmsUrl(pc);
        }
    };

    @Override
    public void reportPlayLimit(ReportPlayLimitType limitType, PlayerContext playerContext) {
        Logger.d(TAG, "Live ->　reportPlayLimit, limtType = " + limitType + ", netType = " +
                NetStateUtils.getNetWorkState(App.getContext()));
        if (ViewUtils.getIsChagedCdnFlag(App.getContext())) {
            Logger.i(TAG, "reportPlayLimit, isChangedCdn, ingore.");
            mPlayLimitListener.continuePlay(limitType, playerContext);
        } else {
            // Fetched before the net-type branch because the two branches that query it both need
            // it.
            IReportPlayLimit reportPlayLimit = PlayerLogicCenter.getInstance().getReportPlayLimitLogic();
            if (-1 == NetWorkUtils.getCurrentNetType(App.getContext()) || 1 == NetWorkUtils
                    .getCurrentNetType(App.getContext())) {
                if (limitType == ReportPlayLimitType.MobileToWifi ||
                        limitType == ReportPlayLimitType.WifiToMobile) {
                    // 4G Wifi之间切换要小窗提示用户
                    reportPlayLimit.reportPlayLimit(playerContext, 0, limitType,
                            mPlayLimitListener);
                } else {
                    //其余情况直接继续播放
                    mPlayLimitListener.continuePlay(limitType, playerContext);
                }
            } else {
                //可以连网，则查询并显示鉴权信息
                reportPlayLimit.reportPlayLimit(playerContext, 0, limitType, mPlayLimitListener);

            }
        }
    }


    @Override
    public void startPlay() {

    }

    @Override
    public void init() {
        // Must run before any player callback can reach this class, since it is the only place the
        // record listener is attached.
        PlayerInstance.getInstance().setListener(mPlayerRecordListener);
    }

    /**
     * A null channel info returns with every field unchanged, although the caller has already set
     * mCurrentPlayerType. Example: with "101" current, setting "102" leaves mExLiveChanNo = "101"
     * and both mChanNo and mCurChanNo = "102".
     */
    private void setLiveRecordData(PlayerInfo playerInfo, String productId) {
        ChannelInfo channelInfo = playerInfo.getChannelInfo();
        if (channelInfo == null) {
            Logger.d(TAG, "setLiveRecordData, channelInfo is null, return.");
            return;
        }

        // The shift happens only when something was current, so an earlier previous channel
        // survives after clear() or an empty current value.
        if (!TextUtils.isEmpty(mCurChanNo)) {
            mExLiveChanNo = mCurChanNo;
        }
        mChanNo = channelInfo.getChanNo();
        mChanName = channelInfo.getChannelName();
        mCurChanNo = mChanNo;

        mProductId = productId;
        Logger.d(TAG, "setLiveRecordData ChanNo:" + mChanNo + ", mChanName :" + mChanName + ", mProductId:" +
                mProductId);
    }

    /**
     * Resets the tstv flag because a VOD start never compares tstv states; mChanNo becomes the
     * content id, not a channel number.
     */
    private void setVodRecordData(PlayerInfo playerInfo, String productId) {
        mLastIsTstv = false;

        if (!TextUtils.isEmpty(mCurChanNo)) {
            mExLiveChanNo = mCurChanNo;
        }

        ChannelInfo channelInfo = playerInfo.getChannelInfo();
        if (null != channelInfo) {
            mCurChanNo = playerInfo.getChannelInfo().getChanNo();
        }

        mChanNo = playerInfo.getContentId();
        mChanName = playerInfo.getVideoName();
        mProductId = productId;

        Logger.d(TAG, "setVodRecordData ChanNo:" + mChanNo + ", mProductId:" + mProductId);
    }

    @Override
    public void setRecordData(PlayerInfo playerInfo, String productId) {
        if (null == playerInfo) {
            mCurrentPlayerType = PlayerType.UNKNOWN;
            Logger.d(TAG, "input playerInfo is empty, return.");
            return;
        }

        if (PlayerUtils.isVodPlayer(playerInfo.getPlayerType())) {
            mCurrentPlayerType = playerInfo.getPlayerType();
            Logger.d(TAG, "this is vod player, setVodRecordData.");
            setVodRecordData(playerInfo, productId);
        } else if (PlayerUtils.isLivePlayer(playerInfo.getPlayerType())) {
            mCurrentPlayerType = playerInfo.getPlayerType();
            Logger.d(TAG, "this is live player, setLiveRecordData.");
            setLiveRecordData(playerInfo, productId);
        } else {
            mCurrentPlayerType = PlayerType.UNKNOWN;
            Logger.d(TAG, "setRecordData error accur, playerInfo:" + playerInfo.toString());
        }
    }

    @Override
    public void needClear(boolean need) {
        Logger.d(TAG, "needClear, need :" + need);

        mIsClear = need;
    }

    @Override
    public void clear() {
        Logger.d(TAG, "clear relative chanNo!");

        mLastIsTstv = false;
        mExLiveChanNo = "";
        mCurChanNo = "";
        mChanNo = "";
        mUploadedChanNo = "";
        mProductId = "";
        mCurrentPlayerType = PlayerType.UNKNOWN;
        mChanName = "";

        startPlayTime = 0;
    }

    //已经上传过开始播放，且当前上传了节目号，才可以上传结束播放记录
    private boolean needUploadEnd() {
        // A second end callback with no start in between does nothing, because each end upload
        // empties mUploadedChanNo.
        return !TextUtils.isEmpty(mUploadedChanNo) && !TextUtils.isEmpty(mChanNo);
    }

    /**
     * Works in two steps: first a switch record naming the previous and new channel if they
     * differ, then a start record for the current channel.
     */
    private void uploadLiveStartRecord(boolean curIsTstv) {
        Logger.d(TAG, "uploadLiveStartRecord, mCurChanNo = " + mCurChanNo +
                ", mExLiveChanNo = " + mExLiveChanNo);

        // Example: mExLiveChanNo = "101" and mChanNo = "102" upload PlayRecord("3", "101", "1",
        // "102", productId); the previous channel is then emptied so the switch is sent only once.
        if (!TextUtils.isEmpty(mExLiveChanNo) && !TextUtils.isEmpty(mChanNo) &&
                !mExLiveChanNo.equals(mChanNo)) {
            String recordType = "3";
            String playType = "1";
            PlayRecord playRecord = new PlayRecord(recordType, mExLiveChanNo, playType,
                    mChanNo, mProductId);
            uploadPlayRecord(playRecord);
            mExLiveChanNo = "";
            // Reset so that the start record that follows compares against a non-tstv state.
            mLastIsTstv = false;

            Logger.d(TAG, "uploadLiveStartRecord, recordType = " + recordType + ", playType = " + playType);
        }

        //记录上传开始播放直播频道
        if (!TextUtils.isEmpty(mChanNo)) {
            String recordType = "0";

            Logger.d(TAG, "curIsTstv = " + curIsTstv + ", mLastIsTstv = " + mLastIsTstv);

            // A tstv start after an earlier tstv start with no tstv end between sends nothing, and
            // it leaves mUploadedChanNo unchanged.
            if (curIsTstv && mLastIsTstv && !mIsTstvEnded) {
                //不必上报
                Logger.d(TAG, "isTstv --> tstv return.");
                return;
            }

            // Example: last false and current true give record type "2" with play type "2"; two
            // plain live starts in a row give type "0" with play type "1".
            if (curIsTstv != mLastIsTstv) {
                recordType = "2";
            }

            String playerType = "1";
            if (curIsTstv) {
                playerType = "2";
            }
            mLastIsTstv = curIsTstv;
            mIsTstvEnded = false;

            Logger.d(TAG, "uploadLiveStartRecord, recordType = " + recordType +
                    ", playerType = " + playerType);

            PlayRecord playRecord = new PlayRecord(recordType, mChanNo, playerType, "",
                    mProductId);
            uploadPlayRecord(playRecord);
            // Marks the start as uploaded so the end callback passes needUploadEnd.
            mUploadedChanNo = mChanNo;
        }
    }

    /**
     * Play type is "3" for VOD and "4" for CATCHUP_TV. Only catch-up first sends a type "3" record
     * when the stored live channel changed; that record uses the content id as the channel, with
     * an empty next channel.
     */
    private void uploadVodStartRecord() {
        mLastIsTstv = false;

        if (!TextUtils.isEmpty(mChanNo)) {
            String playerType = "3";

            if (mCurrentPlayerType == PlayerType.CATCHUP_TV) {
                playerType = "4";
                //上一条未上传结束直播
                if (!TextUtils.isEmpty(mCurChanNo) && !TextUtils.isEmpty(mExLiveChanNo)
                        && !mCurChanNo.equals(mExLiveChanNo)) {
                    PlayRecord playRecord = new PlayRecord("3", mChanNo, playerType, "",
                            mProductId);
                    uploadPlayRecord(playRecord);
                    mExLiveChanNo = "";
                    Logger.d(TAG, "uploadVodStartRecord, recordType = 3, playerType = " + playerType);
                }
            }

            PlayRecord playRecord = new PlayRecord("4", mChanNo, playerType, "",
                    mProductId);
            uploadPlayRecord(playRecord);
            Logger.d(TAG, "uploadVodStartRecord, recordType = 4, playerType = " + playerType);
            mUploadedChanNo = mChanNo;
        }
    }

    /**
     * Dispatches on the type stored by setRecordData, not on the callback's type; isTstv matters
     * only for live players.
     */
    public void uploadChannelStartRecord(boolean isTstv) {
        Logger.d(TAG, "uploadChannelStartRecord, mExLiveChanNo:" + mExLiveChanNo + ", mChanNo :" + mChanNo);

        if (PlayerType.UNKNOWN == mCurrentPlayerType) {
            Logger.d(TAG, "uploadChannelStartRecord, Current playerType is unkown, return.");
            return;
        }

        if (PlayerUtils.isVodPlayer(mCurrentPlayerType)) {
            Logger.d(TAG, "this is vod player, uploadVodStartRecord.");
            uploadVodStartRecord();
        } else if (PlayerUtils.isLivePlayer(mCurrentPlayerType)) {
            Logger.d(TAG, "this is live player, uploadLiveStartRecord.");
            uploadLiveStartRecord(isTstv);
        } else {
            Logger.d(TAG, "uploadChannelStartRecord error, invalid player type:" + mCurrentPlayerType);
        }
    }

    /**
     * Sends record type "1" with play type "1", or "2" for tstv, then empties mUploadedChanNo so
     * further end callbacks do not upload again.
     */
    private void uploadLiveEndRecord(boolean curIsTstv) {
        String playerType = "1";
        if (curIsTstv) {
            playerType = "2";
            mIsTstvEnded = true;
        }

        PlayRecord playRecord = new PlayRecord("1", mChanNo, playerType, "", mProductId);
        uploadPlayRecord(playRecord);

        Logger.d(TAG, "uploadLiveEndRecord, recordType = 1, playerType = " + playerType);

        mUploadedChanNo = "";
        // The pending clear runs only after the end record has been built from the current fields.
        if (mIsClear) {
            clear();
            mIsClear = false;
        }
    }

    /**
     * Sends record type "5", with play type "3", or "4" for catch-up, then follows the same reset
     * and pending-clear steps as the live end.
     */
    private void uploadVodEndRecord() {
        String playerType = "3";
        if (mCurrentPlayerType == PlayerType.CATCHUP_TV) {
            //回看结束，记录播放结束
            playerType = "4";
        }
        PlayRecord playRecord = new PlayRecord("5", mChanNo, playerType, "", mProductId);
        uploadPlayRecord(playRecord);

        Logger.d(TAG, "uploadVodEndRecord, recordType = 5, playerType = " + playerType);

        mUploadedChanNo = "";
        if (mIsClear) {
            clear();
            mIsClear = false;
        }
    }

    /**
     * The guards run in order: no start since clear, empty identifier, unknown type. Any one of
     * them stops the end record.
     */
    public void uploadChannelEndRecord(boolean isTstv) {
        if (0 == startPlayTime) {
            Logger.i(TAG, "uploadChannelEndRecord, startPlayTime is 0, return");
            return;
        }

        if (TextUtils.isEmpty(mChanNo)) {
            Logger.d(TAG, "uploadChannelEndRecord, but chanNo is null, return!");
            return;
        }

        if (PlayerType.UNKNOWN == mCurrentPlayerType) {
            Logger.d(TAG, "uploadChannelStartRecord, Current playerType is unkown, return.");
            return;
        }

        if (PlayerUtils.isVodPlayer(mCurrentPlayerType)) {
            Logger.d(TAG, "this is vod player, uploadVodEndRecord.");
            uploadVodEndRecord();
        } else if (PlayerUtils.isLivePlayer(mCurrentPlayerType)) {
            Logger.d(TAG, "this is live player, uploadLiveEndRecord.");
            uploadLiveEndRecord(isTstv);
        } else {
            Logger.d(TAG, "uploadChannelEndRecord error, invalid player type:" + mCurrentPlayerType);
        }
    }

    /**
     * Only SHORT_VOD sends buffer events; for other player types the computed buffer time is not
     * used.
     */
    public void uploadChannelStartPlay(PlayerType playerType) {
        Logger.d(TAG, "uploadChannelStartPlay!");
        String bufferTime = "0";

        // Both times are set to currentTimeMillis: prepare at onPlayerPrepareRecord, start at
        // onPlayerStartRecord. The buffer time is start minus prepare, in whole seconds. Example:
        // prepare = 2000, start = 5000 gives "3".
        if (startPlayTime >= preparePlayTime) {
            // If start is earlier than prepare, bufferTime stays "0".
            bufferTime = "" + (startPlayTime - preparePlayTime) / 1000;
        }

        if (PlayerType.SHORT_VOD == playerType) {
            Logger.d(TAG, "uploadChannelStartPlay: ");
            sendBufferPlayerEvent(bufferTime);
            // The raw millisecond difference is passed here, unlike the whole seconds above.
            sendGABufferEvent(startPlayTime - preparePlayTime);
        }
    }

    /**
     * Dispatches on the callback's player type: Live sends the live event, CATCHUP_TV reports
     * watch time directly, and SHORT_VOD sends the content event. Both events also report watch
     * time, and other types send nothing.
     */
    public void uploadChannelEndPlay(PlayerType playerType) {
        //如果从来就没调用过开始播放，直接丢弃
        if (0 == startPlayTime) {
            Logger.i(TAG, "uploadChannelEndPlay,  startPlayTime is 0, return");
            return;
        }

        //checkPlayTime
        long endPlayTime = System.currentTimeMillis();
        // The cap is 36,000,000 ms, or ten hours, so the millisecond difference, cast to int
        // before dividing, always fits in an int.
        if (endPlayTime - startPlayTime > 10 * 60 * 60 * 1000) {
            // play time is too large ,it is abnormal
            Logger.i(TAG, "playTime is too large");
            return;
        }

        String playTime = "0";
        int duration = 0;

        if (endPlayTime >= startPlayTime) {
            // Example: start 1,000,000 and end 1,125,500 give 125,500 ms, which becomes 125 and
            // "125".
            duration = (int) (endPlayTime - startPlayTime) / 1000;
            playTime = "" + duration;
        }

        if (PlayerType.Live == playerType) {
            sendLivePlayEvent(playTime);
        } else if (PlayerType.CATCHUP_TV == playerType) {
            reportWatchVideo(duration);
        } else if (PlayerType.SHORT_VOD == playerType) {
            sendContentPlayEvent(playTime);
        }
    }

    /**
     * Returns on an empty identifier; an empty user type becomes "guest", and the movie type is
     * always "playlet".
     */
    private void sendBufferPlayerEvent(String bufferTime) {
        Logger.d(TAG, "sendBufferPlayerEvent start.");

        if (TextUtils.isEmpty(mChanNo)) {
            Logger.d(TAG, "sendBufferPlayerEvent, but chanNo is null, return!");
            return;
        }

        VideoPlayBufferDelayEvent videoPlayBufferDelayEvent = new VideoPlayBufferDelayEvent();

        videoPlayBufferDelayEvent.setTableName(mChanNo);

        String userType = GlobalConfigWrapper.getInstance().getUserType();
        String playerFrom = PlayerConfig.getInstance().getPlayerFrom();

        if (StringUtil.isEmpty(userType)) {
            userType = "guest";
        }

        videoPlayBufferDelayEvent.setUserType(userType);
        videoPlayBufferDelayEvent.setSource(playerFrom);
        videoPlayBufferDelayEvent.setBufferingDuration(bufferTime);
        videoPlayBufferDelayEvent.setMovieType("playlet");
        videoPlayBufferDelayEvent.setMovieName(mChanName);

        StatManager.getInstance().sendEvent(videoPlayBufferDelayEvent);
    }

    /**
     * Sends the raw millisecond difference as the event value, with the identifier as action and
     * the name as label.
     */
    private void sendGABufferEvent(long bufferTime) {
        Logger.i(TAG, "sendGABufferEvent: bufferTime");

        if (null == mChanNo) {
            Logger.i(TAG, "sendGABufferEvent: mChanNo is null return");
            return;
        }

        AnalyticsBufferEvent bufferEvent = new AnalyticsBufferEvent();
        bufferEvent.setValue("" + bufferTime);
        bufferEvent.setAction(mChanNo);
        bufferEvent.setLabel(mChanName);
        AnalyticsManager.getInstance().sendEvent(bufferEvent);
    }

    /**
     * Sends the stats event in seconds, then the analytics event in minutes rounded up. For
     * example, "125" gives 125 / 60 = 2.08, which becomes 3, and watch time is reported as 125
     * seconds. If parsing fails, duration stays 0.
     */
    private void sendContentPlayEvent(String playTime) {
        Logger.d(TAG, "sendContentPlayEvent start.");

        if (TextUtils.isEmpty(mChanNo)) {
            Logger.d(TAG, "sendContentPlayEvent, but chanNo is null, return!");
            return;
        }

        VideoPlayTimeEvent videoPlayTimeEvent = new VideoPlayTimeEvent();
        videoPlayTimeEvent.setTableName(mChanNo);
        String userType = GlobalConfigWrapper.getInstance().getUserType();
        String playerFrom = PlayerConfig.getInstance().getPlayerFrom();

        if (StringUtil.isEmpty(userType)) {
            userType = "guest";
        }

        videoPlayTimeEvent.setUserType(userType);
        videoPlayTimeEvent.setSource(playerFrom);
        videoPlayTimeEvent.setBitrate(PlayerInstance.getInstance().getCurrentBitrate() + "");
        videoPlayTimeEvent.setPlayTime(playTime);
        videoPlayTimeEvent.setMovieType("playlet");
        videoPlayTimeEvent.setMovieName(mChanName);
        StatManager.getInstance().sendEvent(videoPlayTimeEvent);
        if (null == mAnalyticsVideoPlayTimeEvent) {
            mAnalyticsVideoPlayTimeEvent = new AnalyticsVideoPlayTimeEvent();
        }
        mAnalyticsVideoPlayTimeEvent.setAction(mChanNo);
        mAnalyticsVideoPlayTimeEvent.setLabel(mChanName);
        double duration = 0;
        try {
            duration = Double.parseDouble(playTime);
            mAnalyticsVideoPlayTimeEvent.setValue("" + (int) Math.ceil(duration / MINITE_UNIT));
        } catch (NumberFormatException ex) {
            Logger.e(TAG, "sendContentPlayEvent: " + ex.getMessage());
        }
        AnalyticsManager.getInstance().sendEvent(mAnalyticsVideoPlayTimeEvent);
        reportWatchVideo((int) duration);
    }

    /**
     * Sends nothing unless integral support is enabled and the user id is non-empty; the request
     * carries the seconds, and no callback is given, so its result is ignored.
     */
    private void reportWatchVideo(int seconds) {
        if (!IntegralUtils.isIntegralEnable()) {
            Logger.i(TAG, "reportWatchVideo: do not config integral ,return");
            return;
        }
        String phoneNumber = IntegralUtils.getUserId();
        if (TextUtils.isEmpty(phoneNumber)) {
            Logger.i(TAG, "reportWatchVideo: phonenumber is empty ,return");
            return;
        }

        RewardUserActivityRequest request = new RewardUserActivityRequest(phoneNumber, "Watching-Video");
        request.setPlayDuration(seconds);
        IServiceVideoSDK videoSDKService = (IServiceVideoSDK) Framework.getInstance()
                .findService("videosdk.IServiceVideoSDK");
        videoSDKService.send(request, null);
    }

    /**
     * An empty source becomes "live" and an empty user type "guest"; the bitrate is read at end
     * time, and play time is parsed with 0.0 as the default before the watch report.
     */
    private void sendLivePlayEvent(String playTime) {
        Logger.d(TAG, "sendLivePlayEvent start.");
        if (TextUtils.isEmpty(mChanNo)) {
            Logger.d(TAG, "sendLivePlayEvent, but chanNo is null, return!");
            return;
        }

        String playerFrom = PlayerConfig.getInstance().getPlayerFrom();
        String userType = GlobalConfigWrapper.getInstance().getUserType();

        if (StringUtil.isEmpty(playerFrom)) {
            playerFrom = "live";
        }

        int bitrate = PlayerInstance.getInstance().getCurrentBitrate();

        if (StringUtil.isEmpty(userType)) {
            userType = "guest";
        }

        LivePlayEvent livePlayEvent = new LivePlayEvent();
        livePlayEvent.setTableName(mChanNo);
        livePlayEvent.setUserType(userType);
        livePlayEvent.setSource(playerFrom);
        livePlayEvent.setPlayTime(playTime);
        livePlayEvent.setBitrate(bitrate + "");
        livePlayEvent.setChannelName(mChanName);

        StatManager.getInstance().sendEvent(livePlayEvent);
        double playTimeSeconds = MathUtils.parseDouble(playTime, 0.0);
        reportWatchVideo((int) playTimeSeconds);
    }

    /**
     * Looks up the video SDK service on every call; a missing service or a null record drops the
     * upload with only a log line.
     */
    public void uploadPlayRecord(PlayRecord playRecord) {
        IServiceVideoSDK videoSDKService = (IServiceVideoSDK) Framework.getInstance()
                .findService("videosdk.IServiceVideoSDK");
        if (null == videoSDKService) {
            Logger.d(TAG, "uploadPlayRecord, null == videoSDKService");
            return;
        }

        if (null == playRecord) {
            Logger.d(TAG, "uploadPlayRecord, null == playRecord");
            return;
        }

        PlayRecordRequest playRecordRequest = new PlayRecordRequest();
        playRecordRequest.setRecordtype(playRecord.getRecordtype());
        playRecordRequest.setChannel(playRecord.getChannel());
        playRecordRequest.setPlaytype(playRecord.getPlaytype());
        playRecordRequest.setNextchannel(playRecord.getNextchannel());
        // Product id is set on the request only when non-empty, so an empty one is left out.
        if (!TextUtils.isEmpty(playRecord.getProductId())) {
            playRecordRequest.setProductId(playRecord.getProductId());
        }

        // 发送记录
        videoSDKService.send(playRecordRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "uploadPlayRecord, postOnSuccess!");
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "uploadPlayRecord, postOnFailed!");
            }

        });

    }
}
