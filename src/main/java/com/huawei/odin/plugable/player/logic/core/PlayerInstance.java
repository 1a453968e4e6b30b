/*
 * Keeps one process-wide media player and its playback state. createAndPlay posts its setup to the
 * UI thread: it releases any earlier player, builds a new one with type, DRM, scale and buffering
 * properties, hooks its callbacks and prepares it. From then on the prepare, seek, completion and
 * error callbacks drive the status flags and listener notifications. The shared fields
 * mCanStartPlay, mPlayerStatus, mNeedCallStart and hasSurfaceCreated link the public controls to
 * the surface callbacks, so start, suspend and resume wait on or react to the surface lifecycle.
 * Track, subtitle and bitrate methods act on the current player and remember the last chosen
 * values.
 */
package com.huawei.odin.plugable.player.logic.core;

import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.huawei.odin.plugable.player.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.logic.BitrateImpl;
import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayer;
import com.huawei.odin.plugable.player.logic.api.data.PErrorMsg;
import com.huawei.odin.plugable.player.logic.api.listener.IPlayerListener;
import com.huawei.odin.plugable.player.logic.api.listener.IPlayerRecordListener;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.MediaFactory;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.framework.utils.ThreadUtil;
import com.elrotec.plugable.api.player.data.PlayerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Player instance, control play life cycle.
 */
public class PlayerInstance {
    /**
     * Get Single Player instance object.
     */
    public static PlayerInstance getInstance() {
        // Returns the eagerly built single instance, so every caller shares one surface view and
        // one player slot.
        return INSTANCE;
    }

    /**
     * Set player listener.
     */
    public void setListener(IPlayerListener playerListener) {
        // Only one listener is held: a later call replaces it, and null silences the callbacks
        // because each use checks for null.
        this.mPlayerListener = playerListener;
    }

    public IPlayerListener getPlayerListener() {
        return mPlayerListener;
    }

    /**
     * Set player monitor reporting listener.
     */
    public void setListener(IPlayerRecordListener playerRecordListener) {
        // Overload picked by argument type; the record listener gets the start, prepare and end
        // records.
        this.mPlayerRecordListener = playerRecordListener;
    }

    public void setChange(boolean isChange) {
        // Read in addPlayerProperties: while true (the default) each new player resets to
        // keep-scale; while false the mode last set by setScreenMode carries over.
        this.isChange = isChange;
    }

    /**
     * Returns at once when the URL or type is null; otherwise the setup is posted to the UI thread
     * and runs after this call returns.
     */
    public void createAndPlay(String playurl, PlayerType playerType, int msec, boolean isTimeShiftSupport,
                              int tstvLength) {
        if ((null == playurl) || (null == playerType)) {
            Logger.w(TAG, "createAndPlay, invalid playUrl or playerType. ");
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Releasing first sends the old player's end record and captures its bitrate
                // before the fields below are overwritten.
                release();
                // The URL and type are stored once the earlier player is released, so its end
                // record keeps its own type and each queued call plays its own URL.
                playUrl = playurl;
                mPlayerType = playerType;
                // Resetting the status stops a PAUSE or SUSPEND status left by the old player from
                // firing the surface-created start or resume logic.
                mPlayerStatus = PlayerStatus.UNKNOWN_STATUS;
                mCurrentPlayerType = PlayerType.UNKNOWN;

                // init PLAYER_CODEC_MEDIACODE type player
                if (PlayerUtils.isSupportHardDecode(playerType)) {
                    mDmpPlayer = MediaFactory.create(PlayerConfig.getInstance().getAppContext(),
                            2, playUrl);
                    Logger.d(TAG, "support hard decode, init PLAYER_CODEC_MEDIACODE player");
                } else {
                    // default init PLAYER_CODEC_PE player
                    mDmpPlayer = MediaFactory.create(PlayerConfig.getInstance().getAppContext(),
                            1, playUrl);
                    Logger.d(TAG, "default init PLAYER_CODEC_PE player");
                }
                // mDmpPlayer is already assigned here, which setScreenMode inside
                // addPlayerProperties needs, since it does nothing while the field is null.
                addPlayerProperties(mDmpPlayer, playerType, isTimeShiftSupport, tstvLength);
                addPlayerListeners(mDmpPlayer);

                // VOD playback gets a buffer size of 800 and three TCP threads on top of the type
                // properties.
                if (PlayerUtils.isVodPlayer(playerType)) {
                    Logger.d(TAG, "this is VOD player, set DEFAULT_BUFFER_SIZE & SET_THREE_TCP_THREADS.");
                    mDmpPlayer.setProperties(HASetParam.DEFAULT_BUFFER_SIZE, 800);
                    mDmpPlayer.setProperties(HASetParam.SET_THREE_TCP_THREADS, 3);
                }
                // A positive offset becomes the history play point, e.g. 90000 starts there; zero
                // or negative starts from the beginning with no property set.
                if (msec > 0) {
                    Logger.d(TAG, "seek to play:" + msec);
                    mDmpPlayer.setProperties(HASetParam.HISTORY_PLAY_POINT, msec);
                } else {
                    Logger.d(TAG, "input msec is 0, no need to seek.");
                }

                mDmpPlayer.setDataSource(playUrl);
                // The surface may not exist yet; doSurfaceViewCreate and surfaceChanged set the
                // display again once it does.
                mDmpPlayer.setDisplay(mSurfaceView.getSurfaceView());

                // Playback begins in onPrepared only if mCanStartPlay is still true, so a pause
                // issued before preparation ends keeps the player stopped.
                mDmpPlayer.prepare();
                Logger.d(TAG, "mDmpPlayer prepare");
            }
        });
    }

    /**
     * Invoke to add SurfaceView to the screen.
     */
    public void attachSurfaceView(ViewGroup parentView) {
        // Adding the view lets the callbacks from getSurfaceCallback report surface creation,
        // which unblocks a deferred start.
        mSurfaceView.attachSurfaceView(parentView);
    }

    /**
     * Invoke to remove SurfaceView from screen.
     */
    public void removeSurfaceView(ViewGroup parentView) {
        // Removing the view leads to surfaceDestroyed, which clears hasSurfaceCreated.
        mSurfaceView.removeSurfaceView(parentView);
    }

    /**
     * Does nothing without a player; clearing mCanStartPlay keeps a pending prepare or seek
     * completion from restarting playback.
     */
    public void pause() {
        if (null != mDmpPlayer) {
            mPlayerStatus = PlayerStatus.PAUSE_STATUS;
            mCanStartPlay = false;
            Logger.d(TAG, "pause(), mCanStartPlay = false.");
            mDmpPlayer.pause();
        }
    }

    /**
     * With no surface yet, only mNeedCallStart is set and the status is left alone;
     * doSurfaceViewCreate replays the start only if the status is PAUSE_STATUS, e.g. pause and
     * then start before the surface exists.
     */
    public void start() {
        if (null != mDmpPlayer) {
            if (!hasSurfaceCreated) {
                Logger.d(TAG, "surface is not created, return.");
                mNeedCallStart = true;
                return;
            }
            mPlayerStatus = PlayerStatus.START_STATUS;
            mCanStartPlay = true;
            Logger.d(TAG, "start(), mCanStartPlay = true.");
            mDmpPlayer.start();
        }
    }

    /**
     * The flag is passed with each start and end record; suspend sets it true and release sets it
     * false.
     */
    public void setIsTstv(boolean isTstv) {
        mIsTstv = isTstv;
    }

    /**
     * The end record goes out with the current flag before suspending; the flag then becomes true,
     * so the start record sent by a later resume reports it.
     */
    public void suspend() {
        if (null != mDmpPlayer) {
            mPlayerStatus = PlayerStatus.SUSPEND_STATUS;
            mCanStartPlay = false;
            Logger.d(TAG, "suspend(), mCanStartPlay = false.");
            if (mPlayerRecordListener != null) {
                mPlayerRecordListener.onPlayerEndRecord(mPlayerType, mIsTstv);
            }
            mIsTstv = true;
            mDmpPlayer.suspend();
        }
    }

    /**
     * After resuming, the start callbacks fire directly instead of waiting for a player callback.
     */
    public void resume() {
        if (null != mDmpPlayer) {
            mPlayerStatus = PlayerStatus.RESUME_STATUS;
            mCanStartPlay = true;
            Logger.d(TAG, "resume(), mCanStartPlay = true.");
            mDmpPlayer.resume(1);
            doStartPlaying();
        }
    }

    /**
     * Passes -1 as the play state and leaves mCanStartPlay untouched, so onSeekComplete resumes
     * only if playback was already allowed.
     */
    public void seek(int timeOffset) {
        if (null != mDmpPlayer) {
            mDmpPlayer.seekTo(timeOffset, -1);
        }
    }

    /**
     * Setting mCanStartPlay makes onSeekComplete call resume, which sends the start callbacks
     * again.
     */
    public void seekAndPlay(int timeOffset) {
        if (null != mDmpPlayer) {
            mCanStartPlay = true;
            Logger.d(TAG, "seekAndPlay(), mCanStartPlay = true. msec = " + timeOffset);
            mDmpPlayer.seekTo(timeOffset, PLAY_STATUS_PLAY);
        }
    }

    /**
     * Clearing mCanStartPlay keeps onSeekComplete from resuming, so the player stays paused at the
     * new offset.
     */
    public void seekAndPause(int timeOffset) {
        if (null != mDmpPlayer) {
            mCanStartPlay = false;
            mDmpPlayer.seekTo(timeOffset, PLAY_STATUS_PAUSE);
        }
    }

    /**
     * Release DMP player.
     */
    public void release() {
        if (null != mDmpPlayer) {
            Logger.d(TAG, "release. mCanStartPlay = true, mPlayerStatus = PlayerStatus.UNKNOWN_STATUS");

            //Record bitrate before release
            Object playingBitrate = mDmpPlayer.getProperties(HAGetParam.PLAY_BITRATE);
            if (playingBitrate instanceof Integer) {
                bitrate = (Integer) playingBitrate;
            }
            // The field is cleared at once so other methods see no player, while the blocking
            // release runs on a new thread and not on the caller, which is the UI thread when
            // reached from createAndPlay.
            final DmpPlayer tempPlayer = mDmpPlayer;
            mDmpPlayer = null;
            Logger.i("gzqsu", "start---main thread");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.i("gzqsu", "start---new thread");
                    tempPlayer.release();
                }
            }).start();
            Logger.i("gzqsu", "end---main");
            // mCanStartPlay returns to true so the next prepared player starts on its own.
            mPlayerStatus = PlayerStatus.UNKNOWN_STATUS;
            mCanStartPlay = true;
            mCurrentPlayerType = PlayerType.UNKNOWN;
            // mPlayerType still holds the old type here because createAndPlay stores the new one
            // only after release.
            if (mPlayerRecordListener != null) {
                mPlayerRecordListener.onPlayerEndRecord(mPlayerType, mIsTstv);
            }
            mIsTstv = false;
        }
    }

    /**
     * Add DMP player properties.
     */
    private void addPlayerProperties(DmpPlayer dmpPlayer, PlayerType playerType,
                                     boolean isSupportTstv, int tstvLength) {
        // mCurrentPlayerType is only logged; mPlayerType is what the record and VOD checks use.
        mCurrentPlayerType = playerType;

        if (PlayerUtils.isVodPlayer(playerType)) {
            dmpPlayer.setProperties(HASetParam.VIDEO_TYPE, 0);

        } else if (PlayerType.Live == playerType) {
            dmpPlayer.setProperties(HASetParam.VIDEO_TYPE, 1);
            if (GlobalConfigWrapper.getInstance().getSupportTstv()) {
                Logger.d(TAG, "addPlayerProperties is supportTstv, dmpPlayer = " + dmpPlayer);
                dmpPlayer.setProperties(HASetParam.VIDEO_TYPE, 2);

                final int MAX_TSTV_TIME = 120 * 60 * 1000;
                dmpPlayer.setProperties(HASetParam.TSTV_LENGTH, MAX_TSTV_TIME);
                Logger.d(TAG, "isSupportTSTV: " + isSupportTstv + "tstvLength" + tstvLength);
            }
        } else {
            // Unknown types fall back to the live video type.
            Logger.d(TAG, "addPlayerProperties error, set default Live, input playerType is not known type:"
                    + playerType);
            dmpPlayer.setProperties(HASetParam.VIDEO_TYPE, 1);
        }

        // DRM settings are rebuilt for each player from the current global server and session id.
        DRMInfo mDRMConfig = getDRMInfo();
        dmpPlayer.setProperties(HASetParam.DRM, mDRMConfig);
        if (isChange) {
            mCurrentScreenMode = ILogicPlayer.ScaleMode.keepScale;
        }
        setScreenMode(mCurrentScreenMode);
        // Clear track when new play begin
        mCurrentSubtitle = "";
        mCurrentTrack = "";

    }

    private DRMInfo getDRMInfo() {
        // The request header is "Cookie: " plus the session id, e.g. id abc gives "Cookie: abc";
        // the last two arguments are null.
        DRMInfo mDRMInfo = new DRMInfo("PlayReady", getPlayReadyServer(), "Cookie: " + getSessionId(), null,
                null);
        return mDRMInfo;

    }

    /**
     * Called from onStartPlaying and from resume, so each completed seek that resumes sends
     * another start notification and start record.
     */
    private void doStartPlaying() {
        if (mPlayerListener != null) {
            mPlayerListener.onPlayStart();
        }
        if (mPlayerRecordListener != null) {
            mPlayerRecordListener.onPlayerStartRecord(mPlayerType, mIsTstv);
        }
    }

    /**
     * Add DMP player listeners.
     */
    private void addPlayerListeners(DmpPlayer player) {
        // The player starts here only while mCanStartPlay is true; listeners hear of the prepare
        // either way.
        player.setOnPreparedListener(new DmpPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(DmpPlayer dmpPlayer) {
                Logger.d(TAG, "DmpPlayer onPrepared, mCanStartPlay:" + mCanStartPlay);
                if (mCanStartPlay) {
                    dmpPlayer.start();
                } else {
                    Logger.d(TAG, "no need start dmpPlayer.");
                }

                if (mPlayerListener != null) {
                    mPlayerListener.onPlayPrepared(mPlayerType);
                }
                if (mPlayerRecordListener != null) {
                    mPlayerRecordListener.onPlayerPrepareRecord(mPlayerType);
                }
            }
        });

        player.setOnBufferingUpdateListener(new DmpPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(DmpPlayer dmpPlayer, int percent) {
                Logger.d(TAG, "DmpPlayer onBufferingUpdate: " + percent);
                if (mPlayerListener != null) {
                    // isPlaying stays false if the callback supplies no player.
                    boolean isPlaying = false;
                    if (dmpPlayer != null) {
                        isPlaying = dmpPlayer.isPlaying();
                    }

                    mPlayerListener.onPlayBuffering(percent, isPlaying);
                }
            }

            // The start-playing event arrives on the buffering listener and feeds the same start
            // path as resume.
            @Override
            public void onStartPlaying(DmpPlayer dmpPlayer) {
                Logger.d(TAG, "DmpPlayer onStartPlaying");
                doStartPlaying();
            }
        });

        player.setOnVideoSizeChangedListener(new DmpPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(DmpPlayer dmpPlayer, final int width, final int height) {
                // Size changes are only logged; scaling is handled by setScreenMode.
                Logger.d(TAG, "DmpPlayer onVideoSizeChanged: " + width + ", " + height);
            }
        });

        player.setOnSeekListener(new DmpPlayer.OnSeekListener() {
            @Override
            public void onSeekComplete(DmpPlayer dmpPlayer) {
                Logger.d(TAG, "DmpPlayer onSeekComplete");
                // A completed seek calls resume(), which marks the status RESUME_STATUS and sends
                // the start callbacks again, only while playback may start: not after
                // seekAndPause, nor after a plain seek while paused.
                if (mCanStartPlay) {
                    resume();
                }
            }

            @Override
            public void onSeekStart(DmpPlayer dmpPlayer) {
                Logger.d(TAG, "DmpPlayer onSeekStart");
            }
        });

        player.setOnCompletionListener(new DmpPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(DmpPlayer dmpPlayer) {
                // Completion tells the listener and stops the rest timer held by the logic center.
                Logger.d(TAG, "DmpPlayer onCompletion");
                if (mPlayerListener != null) {
                    mPlayerListener.onPlayComplete();
                }
                PlayerLogicCenter.getInstance().getReportPlayLimitLogic().stopRestHmsTimer();
            }
        });

        player.setOnErrorListener(new DmpPlayer.OnErrorListener() {
            @Override
            public boolean onError(DmpPlayer dmpPlayer, int what, int extra, Object obj) {
                // All handling sits inside the listener check: without a player listener the error
                // is only logged and the player is not released.
                Logger.d(TAG, "DmpPlayer onError, what: " + what + ", extra: " + extra + ", obj: " + obj);
                if (mPlayerListener != null) {
                    PErrorMsg errorMsg = PErrorMsg.create(PErrorMsg.ErrorType.DMPPlayerError);
                    errorMsg.setErrorCode(what);
                    errorMsg.setExtErrorCode(extra);
                    errorMsg.setErrorMsg(obj);
                    // The end record and the error go out before release, while getDmpPlayer still
                    // returns the failed player.
                    if (mPlayerRecordListener != null) {
                        mPlayerRecordListener.onPlayerEndRecord(mPlayerType, mIsTstv);
                    }
                    mPlayerListener.onPlayError(errorMsg);
                    release();
                    PlayerLogicCenter.getInstance().getReportPlayLimitLogic().stopRestHmsTimer();
                }
                // Returning false leaves the error to the player's default handling.
                return false;
            }
        });

        player.setOnInfoListener(new DmpPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(DmpPlayer dmpPlayer, int what, int extra, Object obj) {
                // Info events are only logged.
                Logger.d(TAG, "DmpPlayer onInfo, what: " + what + ", extra: " + extra + ", obj: " + obj);
                return false;
            }
        });
    }

    private void doSurfaceViewCreate() {
        Logger.d(TAG, "surface view created. mNeedCallStart:" + mNeedCallStart + ", mPlayerStatus:"
                + mPlayerStatus);
        // The flag is set first so the start call below is not deferred again.
        hasSurfaceCreated = true;
        // mDmpPlayer is used without a null check here; the branch needs a deferred start and a
        // paused status.
        if ((mNeedCallStart && mPlayerStatus == PlayerStatus.PAUSE_STATUS)) {
            mDmpPlayer.setDisplay(mSurfaceView.getSurfaceView());
            start();
            mNeedCallStart = false;
            Logger.d(TAG, "SurfaceCreated, mNeedCallStart, start.");
        }

        Logger.d(TAG, "mCanStartPlay:" + mCanStartPlay + ", mCurrentPlayerType:" + mCurrentPlayerType
                + ", mPlayerStatus = " + mPlayerStatus);
        // A surface lost while suspended is reattached; resume runs only below Android 5.0,
        // matching surfaceDestroyed, which suspends only there.
        if ((PlayerStatus.SUSPEND_STATUS == mPlayerStatus) && mCanStartPlay) {
            mDmpPlayer.setDisplay(mSurfaceView.getSurfaceView());
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                resume();
            }
            Logger.d(TAG, "SurfaceCreated, mPlayerStatus is suspend, resume.");
        }
    }

    /**
     * Links the surface lifecycle to the player: creation replays deferred work, a change
     * reattaches the display, destruction may suspend.
     */
    private SurfaceHolder.Callback getSurfaceCallback() {
        return new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Start play after surface created
                doSurfaceViewCreate();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger.d(TAG, "surface view changed. format: " + format + ", width: " + width
                        + ", height: " + height + ", hasSurfaceCreated:" + hasSurfaceCreated);
                // The display is reattached only once the surface exists and a player is held.
                if (null != mDmpPlayer && hasSurfaceCreated) {
                    mDmpPlayer.setDisplay(mSurfaceView.getSurfaceView());
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger.d(TAG, "surface view destroyed. suspend player. mPlayerStatus:" + mPlayerStatus);
                // Clearing the flag makes later start calls wait for the next surfaceCreated.
                hasSurfaceCreated = false;
                if (null != mDmpPlayer) {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                        // SurfaceRenderer_ANW_Dequeue failed would occurred on Android L,destroy surface view, will caused this error.
                        // Do not suspend on android L.
                        if ((PlayerStatus.PAUSE_STATUS != mPlayerStatus)
                                && (PlayerStatus.SUSPEND_STATUS != mPlayerStatus)) {
                            mDmpPlayer.suspend();
                            mPlayerStatus = PlayerStatus.SUSPEND_STATUS;
                            Logger.d(TAG, "surfaceDestroyed, mDmpPlayer.suspend().");
                        }
                    }
                }
            }
        };
    }

    /**
     * With no player nothing is stored; any other mode value is stored but sets no scale property.
     */
    public void setScreenMode(ILogicPlayer.ScaleMode screenScaleType) {
        Logger.d(TAG, "screenScaleType :" + screenScaleType);
        if (null == mDmpPlayer) {
            Logger.w(TAG, "mDmpPlayer==null");
            return;
        }

        mCurrentScreenMode = screenScaleType;

        Logger.d(TAG, "setScreenMode :" + screenScaleType + ", mDmpPlayer :" + mDmpPlayer);
        if (screenScaleType.getValue() == 1) {
            mDmpPlayer.setProperties(HASetParam.SCALE_MODE, 1);
            Logger.d(TAG, "HASetParam.SCALE_MODE, HAPlayerConstant.ScaleMode.FULL_SCREEN");
        } else if (screenScaleType.getValue() == 0) {
            mDmpPlayer.setProperties(HASetParam.SCALE_MODE, 0);
            Logger.d(TAG, "HASetParam.SCALE_MODE, HAPlayerConstant.ScaleMode.KEEP_SCALE");
        }
    }

    public ILogicPlayer.ScaleMode getCurrentScreenMode() {
        return mCurrentScreenMode;
    }

    /**
     * Returns null when there is no player or no bitrate helper; the helper it stores is the one
     * setBitRate uses.
     */
    public List<String> getSupportBitrateTypes() {
        List<String> types = null;
        if (null == mDmpPlayer) {
            Logger.w(TAG, "mDmpPlayer == null!");
        } else {
            Logger.d(TAG, "getSupportBitrateTypes , mDmpPlayer :" + mDmpPlayer);
            bitrateImpl = BitrateImpl.getInstance(mDmpPlayer, PlayerConfig.getInstance().getAppContext());
            if (null == bitrateImpl) {
                Logger.w(TAG, "null == bitrateImpl!");
            } else {
                types = bitrateImpl.getSupportBitrateTypes();
            }
        }
        return types;
    }

    /**
     * Only the six fixed names are passed on and remembered for getCurBitrateName; empty or other
     * names are logged and ignored.
     */
    public void setBitRate(String bitrateName) {
        Logger.d(TAG, "setBitRate bitratename = " + bitrateName);

        if (StringUtil.isEmpty(bitrateName)) {
            Logger.d(TAG, "setBitRate bitratename = null");
        } else if (bitrateName.equals("AUTO") || bitrateName.equals("LD") || bitrateName.equals("SD") || bitrateName.equals("HD")
                || bitrateName.equals("UHD") || bitrateName.equals("2K")) {
            Logger.d(TAG, "setBitRate bitratename = " + bitrateName + ", mDmpPlayer :" + mDmpPlayer);
            bitrateImpl.setBitrate(mDmpPlayer, bitrateName);
            bitratename = bitrateName;
        } else {
            Logger.d(TAG, "setBitRate bitratename is invalid");
        }
    }

    /**
     * Reads the DRM server from global config each time it is called.
     */
    private String getPlayReadyServer() {
        Logger.d(TAG, "getPlayReadyServer:" + GlobalConfigWrapper.getInstance().getPlayReadyServer());
        return GlobalConfigWrapper.getInstance().getPlayReadyServer();
    }

    /**
     * Session id from global config, used in the DRM cookie header.
     */
    public String getSessionId() {
        Logger.d(TAG, "getSessionId");
        return GlobalConfigWrapper.getInstance().getJSessionId();
    }

    /**
     * Returns 0 when there is no player or the type is not VOD, e.g. during live playback.
     */
    public int getDuration() {
        int durationVal = 0;
        if (null == mDmpPlayer) {
            Logger.w(TAG, "mDmpPlayer == null!");
        } else if (!PlayerUtils.isVodPlayer(mPlayerType)) {
            Logger.w(TAG, "PlayerType.VOD != mPlayerType!");
        } else {
            Logger.d(TAG, "getDuration , mDmpPlayer :" + mDmpPlayer);
            durationVal = mDmpPlayer.getDuration();

        }
        return durationVal;
    }

    /**
     * Same guards as getDuration: 0 with no player or a non-VOD type.
     */
    public int getCurrentPosition() {
        int positionVal = 0;

        if (null == mDmpPlayer) {
            Logger.w(TAG, "mDmpPlayer == null!");
        } else if (!PlayerUtils.isVodPlayer(mPlayerType)) {
            Logger.w(TAG, "PlayerType.VOD != mPlayerType!");
        } else {
            Logger.d(TAG, "getCurrentPosition , mDmpPlayer :" + mDmpPlayer);
            positionVal = mDmpPlayer.getCurrentPosition();
        }
        return positionVal;
    }

    /**
     * A live player refreshes the cached value; after release the value captured there is
     * returned, and -1 before any read.
     */
    public int getCurrentBitrate() {
        Logger.d(TAG, "the bitrate is " + bitrate);
        if (mDmpPlayer != null) {
            Object playingBitrate = mDmpPlayer.getProperties(HAGetParam.PLAY_BITRATE);
            if (playingBitrate != null) {
                bitrate = (Integer) playingBitrate;
            }
        }
        return bitrate;
    }

    public String getCurBitrateName() {
        return bitratename;
    }

    /**
     * With no player a new empty list is returned; otherwise the list wraps the player's array,
     * and the first entry becomes current if none is set, e.g. ["eng","fra"] sets "eng".
     */
    public List<String> getSubtitleTrackInfo() {
        List<String> trackInfo = new ArrayList<String>();

        if (mDmpPlayer == null) {
            Logger.d(TAG, "mDmpPlayer is empty, return empty array.");
            return trackInfo;
        }

        String[] subtitles = (String[]) mDmpPlayer.getProperties(HAGetParam.SUBTITLES_TRACK_INFO);
        Logger.d(TAG, "getSubtitleTrackInfo():" + Arrays.toString(subtitles));

        if (subtitles != null && subtitles.length > 0) {
            trackInfo = Arrays.asList(subtitles);
        }

        if (!ArrayUtils.isEmpty(trackInfo) && TextUtils.isEmpty(mCurrentSubtitle)) {
            mCurrentSubtitle = trackInfo.get(0);
        }
        return trackInfo;
    }

    /**
     * Empty names or no player are ignored; the choice is stored before the switch is sent.
     */
    public void setSubtitle(String subtitle) {
        Logger.d(TAG, "setSubtitle subtile = " + subtitle);

        if (StringUtil.isEmpty(subtitle)) {
            Logger.d(TAG, "setSubtitle subtile is empty, return.");
            return;
        }

        if (mDmpPlayer == null) {
            Logger.d(TAG, "setSubtitle, mDmpPlayer is empty, return.");
            return;
        }

        mCurrentSubtitle = subtitle;
        mDmpPlayer.setProperties(HASetParam.SWITCH_SUBTITLES_TRACK, subtitle);
    }

    public String getCurrentSubtitle() {
        return mCurrentSubtitle;
    }

    /**
     * Same as the subtitle lookup: the first listed audio track becomes current when none is set.
     */
    public List<String> getAudioTrackInfo() {
        List<String> trackInfo = new ArrayList<String>();

        if (mDmpPlayer == null) {
            Logger.d(TAG, "mDmpPlayer is empty, return empty array.");
            return trackInfo;
        }

        String[] audioTracks = (String[]) mDmpPlayer.getProperties(HAGetParam.AUDIO_TRACK_INFO);
        Logger.i(TAG, "getAudioTrackInfo():" + Arrays.toString(audioTracks));
        if (audioTracks != null && audioTracks.length > 0) {
            trackInfo = Arrays.asList(audioTracks);
        }

        if (!ArrayUtils.isEmpty(trackInfo) && TextUtils.isEmpty(mCurrentTrack)) {
            mCurrentTrack = trackInfo.get(0);
        }
        return trackInfo;
    }

    /**
     * Empty names or no player are ignored; the name is stored, then the audio switch is sent.
     */
    public void setTrack(String track) {
        Logger.d(TAG, "setTrack track = " + track);

        if (StringUtil.isEmpty(track)) {
            Logger.d(TAG, "setTrack track is empty, return.");
            return;
        }

        if (mDmpPlayer == null) {
            Logger.d(TAG, "setTrack, mDmpPlayer is empty, return.");
            return;
        }

        mCurrentTrack = track;
        mDmpPlayer.setProperties(HASetParam.SWITCH_AUDIO_TRACK, track);
    }

    public String getCurrentTrack() {
        return mCurrentTrack;
    }

    /**
     * Get DMPPlayer instance object.
     */
    public DmpPlayer getDmpPlayer() {
        return mDmpPlayer;
    }

    private static final String TAG = "PlayerInstance";
    /**
     * Built at class load, so the surface view exists before any caller asks.
     */
    private static final PlayerInstance INSTANCE = new PlayerInstance();

    /**
     * Passed as the play-state argument of seekTo by seekAndPause and seekAndPlay.
     */
    private static final int PLAY_STATUS_PAUSE = 0;
    private static final int PLAY_STATUS_PLAY = 1;

    /**
     * player listener.
     */
    private IPlayerListener mPlayerListener;
    private IPlayerRecordListener mPlayerRecordListener;

    /**
     * True lets onPrepared start the player and onSeekComplete resume it; pause, suspend and
     * seekAndPause clear it.
     */
    boolean mCanStartPlay = true;
    private DmpPlayer mDmpPlayer;

    /**
     * Tracks the surface lifecycle; start defers while it is false.
     */
    boolean hasSurfaceCreated = false;
    private PlayerSurfaceView mSurfaceView;
    private String mCurrentSubtitle = "";
    private String mCurrentTrack = "";
    private String playUrl;

    /**
     * Need call start after SurfaceCreated.
     */
    boolean mNeedCallStart = false;

    /**
     * Only PAUSE_STATUS and SUSPEND_STATUS change behaviour, in the surface callbacks; the other
     * values are set and logged.
     */
    private enum PlayerStatus {
        UNKNOWN_STATUS, START_STATUS, PAUSE_STATUS, RESUME_STATUS, SUSPEND_STATUS
    }

    /**
     * record player status.
     */
    PlayerStatus mPlayerStatus = PlayerStatus.UNKNOWN_STATUS;

    /**
     * Record current player type.
     */
    private PlayerType mCurrentPlayerType = PlayerType.UNKNOWN;

    /**
     * Set by createAndPlay and kept through release, so end records and VOD checks use the last
     * requested type.
     */
    private PlayerType mPlayerType = PlayerType.UNKNOWN;

    /**
     * Record TSTV or not status.
     */
    private boolean mIsTstv;

    private BitrateImpl bitrateImpl;
    private String bitratename;
    private boolean isChange = true;
    /**
     * Holds -1 until a bitrate is read from a player.
     */
    private int bitrate = -1;

    /**
     * current screen mode.
     */
    private ILogicPlayer.ScaleMode mCurrentScreenMode = ILogicPlayer.ScaleMode.fullScreen;

    // singleton Player, private create's the instance
    private PlayerInstance() {
        // The surface view is given this instance's callbacks so surface events reach
        // doSurfaceViewCreate and the suspend logic.
        mSurfaceView = new PlayerSurfaceView(getSurfaceCallback());
    }
}
