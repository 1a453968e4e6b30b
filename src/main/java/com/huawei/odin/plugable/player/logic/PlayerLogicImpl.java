/*
 * Connects the app to the shared player engine (PlayerInstance) through two state machines, one
 * for playback and one for authorization, both held on a shared PlayerContext. setDataSource
 * resets that context, starts both machines and sends a message. Auth success then uses
 * doUserBenefits to pick direct play, the play-limit report, or the subscribe prompt. Auth
 * failures become message codes or go to error(). Engine callbacks arrive through mPlayerListener,
 * which init() installs, and are forwarded as PlayerMsg messages. Most user actions first ask
 * nextState, so they do nothing when there is no context or the machine refuses the event. A
 * separate field tracks which short-video view is playing.
 */
package com.huawei.odin.plugable.player.logic;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.huawei.odin.plugable.player.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.logic.api.ILogicBookmark;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayer;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayerRecord;
import com.huawei.odin.plugable.player.logic.api.data.PErrorMsg;
import com.huawei.odin.plugable.player.logic.api.data.PEvent;
import com.huawei.odin.plugable.player.logic.api.data.PlayerEvent;
import com.huawei.odin.plugable.player.logic.api.data.PlayerMsg;
import com.huawei.odin.plugable.player.logic.api.data.PlayerState;
import com.huawei.odin.plugable.player.logic.api.listener.IAuthListener;
import com.huawei.odin.plugable.player.logic.api.listener.IPlayerListener;
import com.huawei.odin.plugable.player.logic.auth.AuthStateMachine;
import com.huawei.odin.plugable.player.logic.core.PlayerContext;
import com.huawei.odin.plugable.player.logic.core.PlayerInstance;
import com.huawei.odin.plugable.player.logic.core.PlayerStateMachine;
import com.huawei.odin.plugable.player.util.DataProcessUtil;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.huawei.videocloud.framework.widget.UserBenefitsResult;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.util.NetWorkUtils;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;
import com.elrotec.plugable.api.player.view.IPlayerView;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;

import java.util.List;

/**
 * 播放器对外接口实现类
 * 
 */
public class PlayerLogicImpl extends BaseLogic implements ILogicPlayer
{
    private static final String TAG = "PlayerLogicImpl";

    /**
     * Current playback context: player info, URL, state and both state machines. It is null before
     * the first setDataSource and after stop(), and while it is null nextState rejects every
     * event.
     */
    private PlayerContext mPlayerContext;

    /**
     * Info given to setDataSource or restored by playLast. It supplies the message type, the price
     * check and the values continuePlay sends to the engine, and it can differ from
     * mPlayerContext's info after replaceUrlAndPlay swaps the context.
     */
    private PlayerInfo playerInfo;

    /**
     * URL that play(boolean) last read from the context. It is stored before the empty check, so
     * it can hold an empty value.
     */
    private String hmsUrl;

    /**
     * The one short-video view started by playShortVideo. The clear methods end it, release it and
     * reset this field to null.
     */
    private IPlayerView mCurrentPlayingView = null;
    
    /**
     * Minimum gap in milliseconds between two continuePlay calls that reach the engine.
     */
    private static final int MIN_TIME_DIFFERENCE = 1000;
    
    /**
     * Wall-clock time of the last continuePlay that passed the gap check. It starts at 0, so the
     * first call always passes.
     */
    private long timeTag;
    
    
    /**
     * Info used by the last accepted continuePlay, compared by content id to tell the engine
     * whether the content changed.
     */
    private PlayerInfo curPlayerInfo;

    /**
     * Picks how playback proceeds for the playerInfo field. Without mobile-flow-warn support, or
     * for a VIP, it returns OLD_FUP at once. Otherwise the price decides: "0.0" gives OLD_FUP when
     * the net type is -1 or 1 and SHOW_NO_VIP_SUBSCRIBE otherwise; "9.9" truncates to 9 and gives
     * DIRECT_PLAY; a missing, unparsable or negative price gives OLD_FUP. Auth success,
     * seekAndPlay and resume all call it.
     */
    @Override
    public UserBenefitsResult doUserBenefits()
    {
        UserBenefitsResult userBenefitsType;

        if (!GlobalConfigWrapper.getInstance().getSupportMobileFlowWarn())
        {
            Logger.i(TAG, "not support mobileFlowWarn, do fup.");
            return UserBenefitsResult.OLD_FUP;
        }

        // The subscribe service is looked up by its string key on every call.
        IServiceSubscribe serviceSubscribe = (IServiceSubscribe) Framework.getInstance().findService(
                "subscribe.IServiceSubscribe");
        boolean isVip = serviceSubscribe.isVip();
        // vip 都走老的fup的逻辑
        if (isVip)
        {
            Logger.i(TAG, "isVip, do fup.");
            return UserBenefitsResult.OLD_FUP;
        }

        // The value stays -2 when the price is absent or fails to parse, so those cases reach the
        // final OLD_FUP branch.
        int price = -2;

        try
        {
            if (playerInfo.getPrice() != null)
            {
                // Parsing as float and then casting truncates toward zero, so "0.5" becomes 0 and
                // is treated as free.
                price = (int) Float.parseFloat(playerInfo.getPrice());
            }
        }
        catch (NumberFormatException e)
        {
            Logger.e(TAG, "format price exception :" + e.getMessage());
        }

        if (price == 0)
        {
            Logger.i(TAG, "is not vip and free video, show subscribe view.");

            if (-1 == NetWorkUtils.getCurrentNetType(App.getContext()) || 1 == NetWorkUtils.getCurrentNetType(App.getContext()))
            {
                userBenefitsType = UserBenefitsResult.OLD_FUP;
            }
            else
            {
                userBenefitsType = UserBenefitsResult.SHOW_NO_VIP_SUBSCRIBE;
            }
        }
        else if (price > 0)
        {
            Logger.i(TAG, "is not vip and premium video, direct play.");
            userBenefitsType = UserBenefitsResult.DIRECT_PLAY;
        }
        else
        {
            userBenefitsType = UserBenefitsResult.OLD_FUP;
        }

        return userBenefitsType;
    }

    /**
     * 身份认证结果，状态机回调
     */
    private IAuthListener mAuthListener = new IAuthListener()
    {
        // Three error types map to their own message codes. Any other type goes to error(), which
        // also has to pass the playback state machine. In every case the play record is cleared
        // afterwards.
        @Override
        public void onAuthFailed(PErrorMsg errorMsg)
        {
            Logger.i(TAG, "onAuthFailed");

            PlayerMsg playerMsg = getPlayerMsg(playerInfo);

            switch (errorMsg.getErrorType())
            {
            case SubscribeError:
                sendMessage(20000005, playerMsg);
                break;
            case LoginError:
                sendMessage(20000007, playerMsg);
                break;
            case LocationError:
                sendMessage(20000014, playerMsg);
                break;
            default:
                error(errorMsg);
            }

            ILogicPlayerRecord playerRecordLogic = PlayerLogicCenter.getInstance().getPlayerRecordLogic();
            playerRecordLogic.clear();
        }

        // Record data for the current info and product id is stored before anything plays.
        // DIRECT_PLAY skips the play-limit report, and OLD_FUP goes through play(false).
        @Override
        public void onAuthSuccess()
        {
            Logger.i(TAG, "onAuthSuccess");

            PlayerLogicCenter.getInstance().getPlayerRecordLogic()
                    .setRecordData(playerInfo, mPlayerContext.getProductId());

            UserBenefitsResult tmpUserBenefitsResultType = doUserBenefits();
            Logger.i(TAG, "onAuthSuccess, UserBenefitsResultType: " + tmpUserBenefitsResultType);

            if (tmpUserBenefitsResultType == UserBenefitsResult.DIRECT_PLAY)
            {
                play(true);
            }
            else if (tmpUserBenefitsResultType == UserBenefitsResult.OLD_FUP)
            {
                play();
            }
            else if (tmpUserBenefitsResultType == UserBenefitsResult.SHOW_NO_VIP_SUBSCRIBE)
            {
                // With SHOW_NO_VIP_SUBSCRIBE nothing plays: the engine's listener receives a
                // prepared context copy. After init() that listener is mPlayerListener, which
                // turns it into a message.
                PlayerInstance.getInstance().getPlayerListener()
                        .onPlayFreeShowSubscribeFromNoVip(ReportPlayLimitType.AuthSuccess, createPlayerContextForFup());
            }
        }
    };

    /**
     * Must run before playback; without it engine callbacks never reach mPlayerListener or the do*
     * handlers below.
     */
    @Override
    public void init()
    {
        PlayerInstance.getInstance().setListener(mPlayerListener);
    }

    /**
     * 播放器引擎状态回调
     */
    private IPlayerListener mPlayerListener = new IPlayerListener()
    {
        @Override
        public void onPlayPrepared(PlayerType streamType)
        {
            // Preparation only logs; the playing state is set later, in doPlayStart.
            Logger.d(TAG, "onPlayPrepared.");
        }

        @Override
        public void onPlayStart()
        {
            doPlayStart();
        }

        @Override
        public void onPlayBuffering(int percentage, boolean isDmpPlayerPlaying)
        {
            doPlayBuffering(percentage, isDmpPlayerPlaying);
        }

        @Override
        public void onPlayError(PErrorMsg errorMsg)
        {
            doPlayError(errorMsg);
        }

        @Override
        public void onPlayComplete()
        {
            doPlayComplete();
        }

        @Override
        public void onPlayLimit(ReportPlayLimitType limtType, PlayerContext playerContext)
        {
            doPlayLimit(limtType, playerContext);
        }

        @Override
        public void onPlayContinue(ReportPlayLimitType limtType, PlayerContext playerContext)
        {
            doPlayContinue(limtType, playerContext);
        }

        @Override
        public void resetHmsUrl(PlayerContext playerContext)
        {
            doResetHmsUrl(playerContext);
        }

        @Override
        public void onPlayFreeShowSubscribeFromNoVip(ReportPlayLimitType limitType, PlayerContext playerContext)
        {
            // The message carries the limit type and the prepared context, so its receiver gets
            // the seek point and state chosen by createPlayerContextForFup.
            PlayerMsg playerMsg = getPlayerMsg(playerInfo);
            playerMsg.setLimitType(limitType);
            playerMsg.setPlayerContext(playerContext);
            sendMessage(20000022, playerMsg);
        }
    };

    @Override
    public void playShortVideo(IPlayerView shortVideoView)
    {
        // Null input is ignored. Tapping the current view again restarts it, a different view
        // first ends and clears the old one, and then the new view starts and becomes current.
        if (shortVideoView == null)
        {
            Logger.d(TAG, "input shortVideoView is empty, return.");
            return;
        }

        if (mCurrentPlayingView == shortVideoView)
        {
            // Restarts through seekAndPlay(0) rather than a plain engine seek, so the restart
            // passes the same benefits check and play-limit report as any seek.
            seekAndPlay(0);

            Logger.d(TAG, "restart play this short video, return.");
            return;
        }

        if (mCurrentPlayingView != null)
        {
            mCurrentPlayingView.endPlayAtOnce();
            mCurrentPlayingView.clear();

            Logger.d(TAG, "mCurrentPlayingView is not null, first clear old playing view.");
        }

        Logger.d(TAG, "start playing selected video view.");

        ILogicPlayerRecord playerRecordLogic = PlayerLogicCenter.getInstance().getPlayerRecordLogic();
        // The record starts before the view begins VOD playback.
        playerRecordLogic.startPlay();

        shortVideoView.startPlayVod();

        // Set only after startPlayVod, so the field names a view that has been asked to play.
        mCurrentPlayingView = shortVideoView;
    }

    /**
     * 释放不是按照传入位置集合，之外的播放视频View
     */
    @Override
    public void clearShortVideoView(int firstPos, int lastPos)
    {
        // Releases the playing view only when the context's current position lies outside
        // firstPos..lastPos, with both ends inclusive. With range 3..7, position 8 clears the view
        // and position 5 keeps it. Negative bounds, a missing context or info, or a negative
        // current position leave everything as it is.
        if (firstPos < 0 || lastPos < 0)
        {
            Logger.d(TAG, "input firstPos or lastPos is invalid , return.");
            return;
        }

        if (mPlayerContext == null || mPlayerContext.getPlayerInfo() == null)
        {
            Logger.d(TAG, "mPlayerContext or mPlayerContext.getPlayerInfo() is null, return.");
            return;
        }

        // The position comes from the context's player info, not from the short VOD position kept
        // in PlayerUtils.
        int currentPlayingPos = mPlayerContext.getPlayerInfo().getCurrentPos();

        if (currentPlayingPos < 0)
        {
            Logger.d(TAG, "current playing pos is invalid, return.");
            return;
        }

        if (currentPlayingPos >= firstPos && currentPlayingPos <= lastPos)
        {
            return;
        }

        Logger.d(TAG, "current playing pos is between firstPos and last pos, start clear.");

        // Unlike clearCurrentShortVideoView, this path leaves the stored short VOD position
        // unchanged.
        if (mCurrentPlayingView != null)
        {
            mCurrentPlayingView.endPlayAtOnce();
            mCurrentPlayingView.clear();
            mCurrentPlayingView = null;

            Logger.d(TAG, "mCurrentPlayingView is not null, first clear playing view.");
        }
    }

    /**
     * 关闭当前播放的短视频View，重置当前短视频位置
     */
    @Override
    public void clearCurrentShortVideoView()
    {
        // Besides ending and dropping the view, this sets the short VOD position in PlayerUtils to
        // -1.
        if (mCurrentPlayingView == null)
        {
            Logger.d(TAG, "mCurrentPlayingView is empty, return.");
            return;
        }

        mCurrentPlayingView.endPlayAtOnce();
        mCurrentPlayingView.clear();
        mCurrentPlayingView = null;
        setCurShortVodPosition(-1);

        Logger.i(TAG, "mCurrentPlayingView is not null, clear playing view.");
    }

    /**
     * 暂停短视频播放
     */
    @Override
    public void pauseShortVideo()
    {
        if (mCurrentPlayingView == null)
        {
            Logger.d(TAG, "mCurrentPlayingView is empty, return.");
            return;
        }

        Logger.d(TAG, "pauseShortVideo.");

        // The view is paused first, then the engine through pause(). The engine call only acts if
        // the state machine accepts pause, so the view may pause while the engine does not.
        mCurrentPlayingView.pause();
        pause();
    }

    /**
     * 暂停后又重新启动短视频播放
     */
    @Override
    public void startShortVideo()
    {
        if (mCurrentPlayingView == null)
        {
            Logger.d(TAG, "mCurrentPlayingView is empty, return.");
            return;
        }

        // Mirrors pauseShortVideo: the view resumes, then start(), which for a live type also
        // restarts at 0 through seekAndPlay.
        mCurrentPlayingView.resume();
        start();
    }

    @Override
    public boolean isSameAsCurPlayerInfo(PlayerInfo pInfo)
    {
        // Compares against the context's info, not the playerInfo field, and returns false when
        // there is no context.
        if (mPlayerContext != null)
        {
            return DataProcessUtil.isSame(mPlayerContext.getPlayerInfo(), pInfo);
        }

        return false;
    }

    @Override
    public void setDataSource(PlayerInfo playerinfo)
    {
        // Resetting the CDN-changed flag to false sends later play, seek and resume calls through
        // the benefits and play-limit path until something sets the flag again.
        ViewUtils.saveIsChangedCdnFlag(App.getContext(), false);
        PlayerLogicCenter.getInstance().getReportPlayLimitLogic().stopRestHmsTimer();
        // The context is created once and then reused; later calls clear it instead of replacing
        // it.
        if (mPlayerContext == null)
        {
            mPlayerContext = new PlayerContext();// PlayerContext的创建和状态机初始化放在了同一个方法里面
        }

        // The field is assigned before the same-info check, so even an ignored call updates the
        // info used for messages and price.
        playerInfo = playerinfo;// playerInfo是单纯的值对象
        // When the same content is already preparing or playing, the call returns early, so
        // repeated calls do not restart it.
        if (DataProcessUtil.isSame(mPlayerContext.getPlayerInfo(), playerinfo))
        {
            PlayerState curPlayerState = mPlayerContext.getPlayerState();
            if (curPlayerState != null && (curPlayerState == PlayerState.prepare || curPlayerState == PlayerState.playing))
            {
                Logger.i(TAG, "setDataSource, same playerInfo, ignore it.");
                return;
            }
        }
        // Clearing comes before the engine release and before the new info is set, so the new
        // state machines start on an empty context.
        mPlayerContext.clear();
        PlayerInstance.getInstance().release();

        // 发送开始播放事件

        PlayerMsg playerMsg = getPlayerMsg(playerinfo);

        sendMessage(20000006, playerMsg);

        mPlayerContext.setPlayerInfo(playerinfo);// playerContext可以说和playerInfo一一映射的，app在playerContext中做状态记录和策略识别。

        // The playback machine is attached before the auth machine starts, so it is in place when
        // auth success calls play().
        PlayerStateMachine playerStateMachine = new PlayerStateMachine(); // 联动关系，通过playerContext
        mPlayerContext.setPlayerStateMachine(playerStateMachine);
        playerStateMachine.start(mPlayerContext);

        // 认证状态机
        AuthStateMachine authStateMachine = new AuthStateMachine(mAuthListener);

        mPlayerContext.setAuthStateMachine(authStateMachine);
        authStateMachine.start(mPlayerContext);

        // 这张时候触发状态机
        if (!LoginTool.getInstance().checkLogin() && GlobalConfigWrapper.getInstance().getGuestNeedLogin())// 不认证 登录状态
        {
            authStateMachine.next(PEvent.authLoginFailed);
        }

        // Live contexts are cached after both machines are attached, for playLast to restore.
        if (isLivePlayerType()) // 如果是直播，需要缓存player的内容
        {
            Logger.d(TAG, "this is live player, save player context.");
            PlayerConfig.getInstance().setLastLiveVideo(mPlayerContext);
        }
    }

    /**
     * 重新播放上次缓存的直播
     */
    @Override
    public void playLast()
    {
        // Replaces the current context with the cached live one, only when there is one.
        PlayerContext lastLiveContext = PlayerConfig.getInstance().getLastLiveVideo();
        if (lastLiveContext == null)
        {
            Logger.i(TAG, "playLast, no player context found.");
            return;
        }
        // The cached context and its info become current. The auth machine is not restarted on
        // this path.
        mPlayerContext = lastLiveContext;
        playerInfo = mPlayerContext.getPlayerInfo();

        String playUrl = mPlayerContext.getPlayUrl();
        // With a stored URL, playback resumes without auth: record data, message, a fresh playback
        // machine, then play(false), which may still go to the play-limit report. Without a URL,
        // the cached info goes through setDataSource, which does restart auth.
        if (!TextUtils.isEmpty(playUrl))
        {
            PlayerLogicCenter.getInstance().getPlayerRecordLogic()
                    .setRecordData(mPlayerContext.getPlayerInfo(), mPlayerContext.getProductId());
            // 发送开始播放事件
            PlayerMsg playerMsg = getPlayerMsg(playerInfo);
            sendMessage(20000006, playerMsg);
            PlayerStateMachine playerStateMachine = new PlayerStateMachine();
            mPlayerContext.setPlayerStateMachine(playerStateMachine);
            playerStateMachine.start(mPlayerContext);
            // Both branches mark the record as not needing a clear before playing, the opposite of
            // what stop() sets.
            PlayerLogicCenter.getInstance().getPlayerRecordLogic().needClear(false);
            play();
        }
        else
        {
            PlayerInfo playerinfo = mPlayerContext.getPlayerInfo();
            if (playerinfo == null)
            {
                Logger.i(TAG, "playLast, no player info found.");
                return;
            }
            Logger.i(TAG, "playLast, Set data source :" + playerinfo.toString());
            PlayerLogicCenter.getInstance().getPlayerRecordLogic().needClear(false);
            setDataSource(playerinfo);
        }
    }

    /**
     * 用新的url播放
     */
    @Override
    public void replaceUrlAndPlay(PlayerContext playerContext)
    {
        // A null context is ignored. The message is built from the old playerInfo field, which
        // this method does not update from the new context.
        if (playerContext == null)
        {
            return;
        }
        // 发送开始播放事件
        PlayerMsg playerMsg = getPlayerMsg(playerInfo);
        sendMessage(20000006, playerMsg);

        mPlayerContext = playerContext;

        // A fresh machine is started before the URL check, so error() has a machine to ask for an
        // empty URL.
        PlayerStateMachine playerStateMachine = new PlayerStateMachine();
        mPlayerContext.setPlayerStateMachine(playerStateMachine);
        playerStateMachine.start(mPlayerContext);

        if (TextUtils.isEmpty(playerContext.getPlayUrl()))
        {
            error(PErrorMsg.create(PErrorMsg.ErrorType.EmptyCdnUrl));
            return;
        }
        play();
    }

    @Override
    public String getHmsUrl()
    {
        // Null until play(boolean) first passes its state check.
        return hmsUrl;
    }
    
    private void play(boolean directPlay)
    {
        // Reads the context before nextState, so it needs a non-null mPlayerContext.
        Logger.d(TAG, "play(), curPlayerState = " + mPlayerContext.getPlayerState() + ", DIRECT_PLAY = " + directPlay);

        // Nothing happens unless the state machine accepts play.
        if (!nextState(PlayerEvent.play))
        {
            Logger.d(TAG, "nextState is not play, return");
            return;
        }

        String playerUrl = mPlayerContext.getPlayUrl();
        // Stored before validation, so getHmsUrl also reflects an empty URL.
        this.hmsUrl = playerUrl;
        if (StringUtil.isEmpty(playerUrl))
        {
            Logger.w(TAG, "setDataSource, url is invalid.");
            error(PErrorMsg.create(PErrorMsg.ErrorType.InvalidDataError));
            return;
        }

        PlayerInfo playerinfo = mPlayerContext.getPlayerInfo();
        if (playerinfo == null)
        {
            Logger.w(TAG, "setDataSource, no setDataSource info.");
            error(PErrorMsg.create(PErrorMsg.ErrorType.InvalidDataError));
            return;
        }
        // 0 plays from the start. For short video, a cached bookmark above 0 replaces it, so a
        // bookmark of 12000 starts at 12000 and a bookmark of 0 keeps 0.
        int seekValue = 0;
        
        if (isShortVideoPlayerType())
        {
            Logger.d(TAG, "this is short video player.");
            String vodId = playerinfo.getContentId();
            int playTime = PlayerLogicCenter.getInstance().getBookmarkLogic().getCacheBookmark(vodId);
            if (playTime > 0) // 如果是短视频并且本地有书签记录，seek指定的点播放
            {
                Logger.d(TAG, "current playerInfo is not null, use seekFromProperty method:" + playTime);
                seekValue = playTime;
            }
        }
        
        // Direct play, or a set CDN-changed flag, goes straight to the engine. Otherwise the
        // play-limit report receives a prepared copy of the context instead.
        if (directPlay)
        {
            continuePlay(playerUrl, seekValue);
        }
        else
        {
            Logger.d(TAG, "play(), ViewUtils.getIsChagedCdnFlag(App.getContext()) = " + ViewUtils.getIsChagedCdnFlag(App.getContext()));
            if (!ViewUtils.getIsChagedCdnFlag(App.getContext()))
            {
                PlayerLogicCenter.getInstance().getPlayerRecordLogic()
                .reportPlayLimit(ReportPlayLimitType.AuthSuccess, createPlayerContextForFup());
            }
            else
            {
                Logger.d(TAG, "play(), to continuePlay(), playerUrl = " + playerUrl);
                continuePlay(playerUrl, seekValue);
            }
        }
    }

    /**
     * Default path used by auth OLD_FUP, playLast and replaceUrlAndPlay.
     */
    private void play()
    {
        play(false);
    }
    
    /**
     * When the CDN-changed flag is false, returns a copy of the current context in prepare state,
     * with the short-video bookmark as seek value. When the flag is set, it returns a new empty
     * PlayerContext and the computed seek value is not used.
     */
    private PlayerContext createPlayerContextForFup()
    {
        PlayerContext pc = new PlayerContext();
        int seekValue = 0;

        if (isShortVideoPlayerType())
        {
            Logger.d(TAG, "this is short video player.");
            PlayerInfo playerinfo = mPlayerContext.getPlayerInfo();
            
            String vodId = playerinfo.getContentId();
            int playTime = PlayerLogicCenter.getInstance().getBookmarkLogic().getCacheBookmark(vodId);
            if (playTime > 0) // 如果是短视频并且本地有书签记录，seek指定的点播放
            {
                Logger.d(TAG, "current playerInfo is not null, use seekFromProperty method:" + playTime);
                seekValue = playTime;
            }
        }

        Logger.d(TAG, "play(), ViewUtils.getIsChagedCdnFlag(App.getContext()) = " + ViewUtils.getIsChagedCdnFlag(App.getContext()));
        if (!ViewUtils.getIsChagedCdnFlag(App.getContext()))
        {
            pc = mPlayerContext.clone();
            pc.setPlayerState(PlayerState.prepare);
            pc.setSeekValue(seekValue);
        }
        
        return pc;
    }

    @Override
    public void continuePlay(String playerUrl, int seekValue)
    {
        // Calls are debounced: with timeTag 5000 and now 5800, the gap is 800, which is under
        // 1000, so the call is dropped. timeTag updates before the URL check, so an empty URL also
        // starts a new window.
        long curTime = System.currentTimeMillis();
        
        if ((curTime - timeTag) < MIN_TIME_DIFFERENCE)
        {
            return;
        }
        
        timeTag = curTime;
        
        Logger.d(TAG, "continuePlay, playerUrl = " + playerUrl);
        if(TextUtils.isEmpty(playerUrl)){
            error(PErrorMsg.create(PErrorMsg.ErrorType.EmptyCdnUrl));
            return;
        }
        
        // The change flag is false only when both infos exist, the previous id is non-empty and it
        // equals the current id. Every other case, including the first call, reports a change.
        if (curPlayerInfo != null && !TextUtils.isEmpty(curPlayerInfo.getContentId()) && playerInfo != null)
        {
            if (curPlayerInfo.getContentId().equals(playerInfo.getContentId()))
            {
                PlayerInstance.getInstance().setChange(false);
            }
            else
            {
                PlayerInstance.getInstance().setChange(true);
            }
        }
        else
        {
            PlayerInstance.getInstance().setChange(true);
        }
        // Remembered after the comparison, so the next call compares against this one.
        curPlayerInfo = playerInfo;
        if (mPlayerContext != null)
        {
            mPlayerContext.setPlayUrl(playerUrl);
        }
                
        // Type, seek and tstv values come from the playerInfo field; only the URL is also written
        // to the context.
        PlayerInstance.getInstance().createAndPlay(playerUrl, playerInfo.getPlayerType(), seekValue, playerInfo.getIsTstv(), playerInfo.getTstvlength());
    }
    
    @Override
    public void stopByPlayLimit()
    {
        // Like stop(), but the context and info stay, and the message is flagged as play-limit.
        // The bookmark is saved before the engine is released, so position and duration can still
        // be read from it.
        if (nextState(PlayerEvent.stop))
        {
            addBookmark();
            ILogicPlayerRecord playerRecordLogic = PlayerLogicCenter.getInstance().getPlayerRecordLogic();
            playerRecordLogic.needClear(true);
            PlayerInstance.getInstance().release();
            Logger.d(TAG, "stop");
            PlayerMsg playerMsg = getPlayerMsg(playerInfo);
            playerMsg.setPlayLimit(true);
            sendMessage(20000008, playerMsg);
        }
    }

    @Override
    public void stop()
    {
        // The bookmark is saved before the engine release for the same reason as in
        // stopByPlayLimit, and the record is marked as needing a clear.
        if (nextState(PlayerEvent.stop))
        {
            addBookmark();
            PlayerLogicCenter.getInstance().getPlayerRecordLogic().needClear(true);
            PlayerInstance.getInstance().release();

            Logger.d(TAG, "stop");

            PlayerMsg playerMsg = getPlayerMsg(playerInfo);
            
            // The message is built before the info is cleared, so it still carries the player
            // type. The context itself stays intact, as playLast may restore it.
            mPlayerContext = null;
            playerInfo = null;

            sendMessage(20000008, playerMsg);
        }
    }

    @Override
    public void suspend()
    {
        if (mPlayerContext != null)
        {
            Logger.e(TAG, "suspend, curPlayerState = " + mPlayerContext.getPlayerState());
        }

        // The engine is suspended only when the state machine accepts suspend. The message uses
        // the same code as pause and stop.
        if (!nextState(PlayerEvent.suspend))
        {
            Logger.d(TAG, "suspend, next state cannot suspend, return");
            return;
        }

        Logger.d(TAG, "suspend");

        PlayerInstance.getInstance().suspend();
        PlayerMsg playerMsg = getPlayerMsg(playerInfo);
        sendMessage(20000008, playerMsg);
    }

    @Override
    public void seekAndPlay(int msec)
    {
    	Logger.d(TAG, "seenAndPlay, msec = " + msec);
    	
    	// When the CDN-changed flag is false and a context exists, the seek passes the benefits
    	// check. DIRECT_PLAY seeks at once, and OLD_FUP reports the limit with a context copy
    	// carrying msec. Otherwise, or with no context, it seeks directly.
    	if (!ViewUtils.getIsChagedCdnFlag(App.getContext())&& (mPlayerContext != null))
        {
    	    Logger.d(TAG, "seenAndPlay, send report");
    		PlayerContext pc = mPlayerContext.clone();
    		pc.setSeekValue(msec);

    		UserBenefitsResult tmpUserBenefitsResultType = doUserBenefits();
            Logger.i(TAG, "seekAndPlay, UserBenefitsResultType: " + tmpUserBenefitsResultType);

            if (tmpUserBenefitsResultType == UserBenefitsResult.DIRECT_PLAY)
            {
                seekAndPlayContinue(msec);
            }
            else if (tmpUserBenefitsResultType == UserBenefitsResult.OLD_FUP)
            {
                PlayerLogicCenter.getInstance().getPlayerRecordLogic()
                        .reportPlayLimit(ReportPlayLimitType.SeekAndPlayer, pc);
            }
            else if (tmpUserBenefitsResultType == UserBenefitsResult.SHOW_NO_VIP_SUBSCRIBE)
            {
                PlayerInstance.getInstance().getPlayerListener()
                        .onPlayFreeShowSubscribeFromNoVip(ReportPlayLimitType.SeekAndPlayer, createPlayerContextForFup());
            }
        }
        else
        {
        	seekAndPlayContinue(msec);
        }
    }

    @Override
    public void seekAndPlayContinue(int msec)
    {
    	Logger.d("fup", "seekAndPlayContinue, msec = " + msec);
        // The result of the resume event is ignored, so the engine seeks even when the machine
        // refuses it.
        nextState(PlayerEvent.resume);
        // 从当前点开始播放
        PlayerInstance.getInstance().seekAndPlay(msec);
    }

    @Override
    public void setIsTstvInPlayInfo(boolean isTstv)
    {
        // The context info is updated only when present; the engine is always updated.
        if (mPlayerContext != null && mPlayerContext.getPlayerInfo() != null)
        {
            mPlayerContext.getPlayerInfo().setIsTstv(isTstv);
        }
        PlayerInstance.getInstance().setIsTstv(isTstv);
    }

    /**
     * suspend之后恢复，根据用户权益直接播放或上报限制。
     */
    @Override
    public void resume()
    {
        if (mPlayerContext != null)
        {
            Logger.d(TAG, "resume, cur state = " + mPlayerContext.getPlayerState());
        }

        if (!nextState(PlayerEvent.resume))
        {
            Logger.d(TAG, "resume, next state can not resume");
            return;
        }

        // The flag check mirrors seekAndPlay, but here a message is sent before benefits are
        // evaluated, and OLD_FUP reports with StartPlayer and a copy of the context.
        if (!ViewUtils.getIsChagedCdnFlag(App.getContext()))
        {
            PlayerMsg playerMsg = getPlayerMsg(playerInfo);
            sendMessage(20000019, playerMsg);

            UserBenefitsResult tmpUserBenefitsResultType = doUserBenefits();
            Logger.i(TAG, "resume, UserBenefitsResultType: " + tmpUserBenefitsResultType);

            if (tmpUserBenefitsResultType == UserBenefitsResult.OLD_FUP)
            {
                PlayerLogicCenter.getInstance().getPlayerRecordLogic()
                        .reportPlayLimit(ReportPlayLimitType.StartPlayer, mPlayerContext.clone());
            }
            else if (tmpUserBenefitsResultType == UserBenefitsResult.DIRECT_PLAY)
            {
                resumeContinue();
            }
            else if (tmpUserBenefitsResultType == UserBenefitsResult.SHOW_NO_VIP_SUBSCRIBE)
            {
                PlayerInstance.getInstance().getPlayerListener()
                        .onPlayFreeShowSubscribeFromNoVip(ReportPlayLimitType.StartPlayer, createPlayerContextForFup());
            }
        }
        else
        {
            resumeContinue();
        }
    }

    @Override
    public void resumeContinue()
    {
    	// Sends its message and resumes the engine without asking the state machine; resume() has
    	// already moved it.
    	Logger.d(TAG, "resumeContinue");
        PlayerMsg playerMsg = getPlayerMsg(playerInfo);
        sendMessage(20000020, playerMsg);
        PlayerInstance.getInstance().resume();
    }

    @Override
    public void pause()
    {
        // The engine is paused and the message sent only when the state machine accepts pause.
        if (nextState(PlayerEvent.pause))
        {
            Logger.d(TAG, "pause");
            PlayerInstance.getInstance().pause();
            PlayerMsg playerMsg = getPlayerMsg(playerInfo);
            sendMessage(20000008, playerMsg);
        }
    }

    @Override
    public void start()
    {
        if (nextState(PlayerEvent.start))
        {
            // 引擎启动
            PlayerInstance.getInstance().start();
            // After the engine starts, a live type restarts through seekAndPlay(0), which may
            // report the play limit instead of seeking.
            if (isLivePlayerType()) // 直播从0点重新播放
            {
                seekAndPlay(0);
            }
        }
    }

    private void error(PErrorMsg errorMsg)
    {
        // The error message is sent only when the machine accepts error, so with no context or a
        // refusing machine the error is dropped without a message.
        if (nextState(PlayerEvent.error))
        {
            Logger.i(TAG, "notifyError: " + errorMsg);
            PlayerMsg playerMsg = getPlayerMsg(playerInfo);
            playerMsg.setMsgData(errorMsg);
            sendMessage(20000003, playerMsg);
        }
    }

    @Override
    public void attachSurfaceView(ViewGroup parentView)
    {
        PlayerInstance.getInstance().attachSurfaceView(parentView);
    }

    @Override
    public void removeSurfaceView(ViewGroup parentView)
    {
        PlayerInstance.getInstance().removeSurfaceView(parentView);
    }

    @Override
    public void subscribeSuccess()
    {
    }

    @Override
    public PlayerInfo getPlayerInfo()
    {
        return playerInfo;
    }

    @Override
    public PlayerState getPlayerState()
    {
        // Returns init both for a missing context and for a context with no state.
        if (mPlayerContext == null)
        {
            return PlayerState.init;
        }
        PlayerState playerState = mPlayerContext.getPlayerState();
        if (playerState == null)
        {
            playerState = PlayerState.init;
        }
        return playerState;
    }

    @Override
    public void setScreenMode(ScaleMode screenScaleType)
    {
        PlayerInstance.getInstance().setScreenMode(screenScaleType);
    }

    @Override
    public List<String> getSupportBitrateTypes()
    {
        return PlayerInstance.getInstance().getSupportBitrateTypes();
    }

    @Override
    public void setBitRate(String bitratename)
    {
        PlayerInstance.getInstance().setBitRate(bitratename);
    }

    @Override
    public int getDuration()
    {
        return PlayerInstance.getInstance().getDuration();
    }

    @Override
    public int getCurrentPosition()
    {
        return PlayerInstance.getInstance().getCurrentPosition();
    }

    @Override
    public List<String> getSubtitleList()
    {
        return PlayerInstance.getInstance().getSubtitleTrackInfo();
    }

    @Override
    public void setSubtitle(String subtitle)
    {
        PlayerInstance.getInstance().setSubtitle(subtitle);
    }

    @Override
    public List<String> getAudioTrackList()
    {
        return PlayerInstance.getInstance().getAudioTrackInfo();
    }

    @Override
    public void setTrack(String track)
    {
        PlayerInstance.getInstance().setTrack(track);
    }

    @Override
    public ScaleMode getCurrentScreenMode()
    {
        return PlayerInstance.getInstance().getCurrentScreenMode();
    }

    @Override
    public String getCurrentSubtitle()
    {
        return PlayerInstance.getInstance().getCurrentSubtitle();
    }

    @Override
    public String getCurrentTrack()
    {
        return PlayerInstance.getInstance().getCurrentTrack();
    }

    @Override
    public int getCurShortVodPosition()
    {
        // The short VOD position is kept in PlayerUtils, not in this class.
        return PlayerUtils.getCurShortVodPosition();
    }

    @Override
    public void setCurShortVodPosition(int position)
    {
        PlayerUtils.setCurShortVodPosition(position);
    }

    private boolean nextState(PlayerEvent playerEvent)
    {
        // Gate for transitions: false for a null event, no context or no machine. Otherwise the
        // machine moves only when canAccept allows, so a refused event leaves the state unchanged
        // and the caller skips its work.
        if (playerEvent == null || (mPlayerContext == null))
        {
            return false;
        }

        boolean result = false;
        PlayerStateMachine playerStateMachine = mPlayerContext.getPlayerStateMachine();
        if (playerStateMachine != null)
        {
            result = playerStateMachine.canAccept(playerEvent);
            if (result)
            {
                playerStateMachine.next(playerEvent, mPlayerContext);
            }
        }

        return result;
    }

    private boolean isLivePlayerType()
    {
        // True only when context, info and type are all present and the type is Live.
        if (mPlayerContext != null)
        {
            PlayerInfo playerinfo = mPlayerContext.getPlayerInfo();
            if (playerinfo != null)
            {
                PlayerType playerType = playerinfo.getPlayerType();
                if (playerType != null && playerType == PlayerType.Live)
                {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isShortVideoPlayerType()
    {
        // True only when context, info and type are all present and the type is SHORT_VOD.
        if (mPlayerContext != null)
        {
            PlayerInfo playerinfo = mPlayerContext.getPlayerInfo();
            if (playerinfo != null)
            {
                PlayerType playerType = playerinfo.getPlayerType();
                if (playerType != null && playerType == PlayerType.SHORT_VOD)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取消息对象，填充基础数据
     * 
     * @param playerinfo
     *            播放信息
     * @return 消息对象
     */
    private PlayerMsg getPlayerMsg(PlayerInfo playerinfo)
    {
        PlayerMsg playerMsg;
        // The type comes from the argument; a null argument or an info without a type gives
        // UNKNOWN.
        if (playerinfo == null)
        {
            playerMsg = PlayerMsg.create(PlayerType.UNKNOWN);
        }
        else
        {
            if (playerinfo.getPlayerType() == null)
            {
                playerMsg = PlayerMsg.create(PlayerType.UNKNOWN);
            }
            else
            {
                playerMsg = PlayerMsg.create(playerinfo.getPlayerType());
            }
        }

        // The isDmpPlayerPlaying flag is copied from the playerInfo field, not from the argument,
        // and is left unset only when that field is null.
        if (playerInfo != null)
        {
            playerMsg.setDmpPlayerPlaying(playerInfo.isDmpPlayerPlaying());
        }
        return playerMsg;
    }

    /**
     * 保存书签
     */
    private void addBookmark()
    {
        // Needs a context with info. Only the types that PlayerUtils counts as VOD are saved.
        PlayerInfo playerinfo = mPlayerContext.getPlayerInfo();
        if (!PlayerUtils.isVodPlayer(playerinfo.getPlayerType()))
        {
            Logger.d(TAG, "this is not vod player, no need to add bookmark, return.");
            return;
        }

        long duration = getDuration();
        long currentPos = getCurrentPosition();

        // Zero or negative durations, and positions at or past the end, are rejected. With
        // duration 60000, position 60000 saves nothing, while 59000 is saved.
        if (duration <= 0 || currentPos >= duration)
        {
            // 这种情况是不正常的case，不允许上报
            Logger.d(TAG, "The duration is <= 0, invalid case, return.");
            return;
        }

        String vodId = playerinfo.getContentId();

        // Short VOD saves both a local cache, which play(boolean) and createPlayerContextForFup
        // read back as a seek point, and the regular bookmark below.
        if (PlayerType.SHORT_VOD == playerinfo.getPlayerType()) // 如果是短视频，缓存本地书签
        {
            Logger.d(TAG, "this is short vod, cache local bookmark.");
            PlayerLogicCenter.getInstance().getBookmarkLogic()
                    .cacheBookmark(vodId, (int) currentPos, (int) duration);
        }

        Logger.d(TAG, "addBookmark, duration :" + duration + ", currentPos :"
                + currentPos + ", vodId :" + vodId);

        ILogicBookmark bookmarkLogic = PlayerLogicCenter.getInstance().getBookmarkLogic();

        bookmarkLogic.addBookmark(vodId, "", (int) currentPos, (int) duration);
    }

    /*
     * 缓冲回调
     */
    private void doPlayBuffering(int percentage, boolean isDmpPlayerPlaying)
    {

        Logger.v(TAG, "onPlayBuffering: " + percentage + ", dmpPlayerPlaying = " + isDmpPlayerPlaying);

        // The flag is updated on playerInfo before the message is built, so getPlayerMsg copies
        // the new value into it.
        playerInfo.setDmpPlayerPlaying(isDmpPlayerPlaying);
        PlayerMsg playerMsg = getPlayerMsg(playerInfo);
        playerMsg.setMsgData(percentage);
        sendMessage(20000002, playerMsg);

    }

    /*
     * 普通播放结束
     */
    private void doPlayComplete()
    {
        Logger.d(TAG, "onPlayComplete");
        // The result of the complete event is ignored; the message and the bookmark attempt happen
        // either way.
        nextState(PlayerEvent.complete);
        PlayerMsg playerMsg = getPlayerMsg(playerInfo);
        sendMessage(20000004, playerMsg);
        addBookmark();
    }

    /*
     * 播放错误处理
     */
    private void doPlayError(PErrorMsg errorMsg)
    {
        Logger.i(TAG, "onPlayError.");
        // error() runs first, then the record is cleared, then the bookmark is read while the
        // engine has not been released here.
        error(errorMsg);
        ILogicPlayerRecord playerRecordLogic = PlayerLogicCenter.getInstance().getPlayerRecordLogic();
        playerRecordLogic.clear();
        addBookmark();
    }

    /*
     * 恢复播放
     */
    private void doPlayContinue(ReportPlayLimitType limtType, PlayerContext playerContext)
    {
    	Logger.d(TAG, "onPlayContinue callBack, limitType = " + limtType);
        // Forwards the limit type and the engine's context unchanged in the message.
        PlayerMsg playerMsg = getPlayerMsg(playerInfo);
        playerMsg.setLimitType(limtType);
        playerMsg.setPlayerContext(playerContext);
        sendMessage(20000018, playerMsg);
    }

    /*
     * 被限时播放
     */
    private void doPlayLimit(ReportPlayLimitType limtType, PlayerContext playerContext)
    {
        // Forwards the limit type and context under a different code than doPlayContinue.
        PlayerMsg playerMsg = getPlayerMsg(playerInfo);
        playerMsg.setLimitType(limtType);
        playerMsg.setPlayerContext(playerContext);
        sendMessage(20000017, playerMsg);
    }

    /*
     * 播放开始
     */
    private void doPlayStart()
    {
        // Sets playing directly on the context rather than through the state machine. That state
        // is what makes setDataSource ignore the same content.
        mPlayerContext.setPlayerState(PlayerState.playing);
        PlayerMsg playerMsg = getPlayerMsg(playerInfo);
        sendMessage(20000001, playerMsg);
    }

    private void doResetHmsUrl(PlayerContext playerContext)
    {
        Logger.d(TAG, "resetHmsUrl");
        // Only forwards the engine's context in a message; the hmsUrl field is not changed here.
        PlayerMsg playerMsg = getPlayerMsg(playerInfo);
        playerMsg.setPlayerContext(playerContext);
        sendMessage(20000021, playerMsg);
    }

}
