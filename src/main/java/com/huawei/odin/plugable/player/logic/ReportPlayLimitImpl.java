/*
 * Reports played seconds to a play-limit service through the video SDK and tells a listener
 * whether playback may go on or is limited. reportPlayLimit is the single entry point. Start-like
 * types arm a delayed cycle message and stamp today's start time in shared preferences. Other
 * types cancel that message and turn the stamp into elapsed seconds. The cycle message calls
 * reportPlayLimit again, so reports repeat every stored cycle length until a stop type or a
 * limited reply removes it. Seconds that were not delivered are kept per day and added to the next
 * report. A second handler polls every five seconds until resetToHmsUrl succeeds. init must run
 * first so the SDK service is set.
 */
package com.huawei.odin.plugable.player.logic;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.odin.plugable.player.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.player.logic.api.IReportPlayLimit;
import com.huawei.odin.plugable.player.logic.core.PlayerContext;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.huawei.videocloud.ui.App;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.listener.IPlayLimitListener;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.reportplaylimit.ReportPlayLimitRequest;
import com.elrotec.plugable.api.videosdk.request.reportplaylimit.ReportPlayLimitResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportPlayLimitImpl extends BaseLogic implements IReportPlayLimit
{
    private static final String TAG = "fup";

    /**
     * The first code is used only by mReportHandler; the other two are used only by
     * mRestHmsHandler.
     */
    private static final int MSG_CYCLE_REPORT = 21168129;
    private static final int MSG_START_REST_HMS_TIMER = 21168130;
    private static final int MSG_STOP_REST_HMS_TIMER = 21168131;

    /**
     * A Handler built with the no-argument constructor is bound to the looper of the thread that
     * constructs this object, so both handlers run their messages on that thread.
     */
    private Handler mReportHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg) 
        {
            super.handleMessage(msg);
            if (msg.what == MSG_CYCLE_REPORT)
            {
                // The re-entry uses CycleReport, which counts as a start type. It therefore arms
                // the next cycle and refreshes the stamp, and it reports mReportCycle seconds;
                // with the default cycle, that is 300 plus any stored failed seconds.
                reportPlayLimit((PlayerContext) msg.obj, mReportCycle, ReportPlayLimitType.CycleReport,
                        mPlayLimitListener);
            }
        }
    };
    /**
     * Polls resetToHmsUrl until it returns true, then stops itself; startRestHmsTimer and
     * stopRestHmsTimer drive it from outside.
     */
    private Handler mRestHmsHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case MSG_START_REST_HMS_TIMER:
                    Logger.i(TAG, "MSG_START_REST_HMS_TIMER");
                    // Dropping queued start messages keeps a single poll chain even when a start
                    // arrives while a retry is pending.
                    mRestHmsHandler.removeMessages(MSG_START_REST_HMS_TIMER);
                    if (ViewUtils.resetToHmsUrl(App.getContext()))
                    {
                        Logger.d(TAG, "reseted to hms url, stop timer.");
                        // With no listener yet, the flag save and the callback are skipped, but
                        // the poll still stops.
                        if (mPlayLimitListener != null)
                        {
                            ViewUtils.saveIsChangedCdnFlag(App.getContext(), false);
                            mPlayLimitListener.resetHmsUrl(mPlayerContext);
                        }
                        mRestHmsHandler.sendEmptyMessage(MSG_STOP_REST_HMS_TIMER);
                    }
                    else
                    {
                        // Retry in five seconds.
                        mRestHmsHandler.sendEmptyMessageDelayed(MSG_START_REST_HMS_TIMER, 5000);
                    }
                    break;
                case MSG_STOP_REST_HMS_TIMER:
                    mRestHmsHandler.removeMessages(MSG_START_REST_HMS_TIMER);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Last context given to reportPlayLimit; it is passed to resetHmsUrl when the poll succeeds.
     */
    private PlayerContext mPlayerContext;

    /**
     * Set only once a request is about to be sent, so the early returns keep the listener from an
     * earlier call; the cycle handler and the poll both read it.
     */
    private IPlayLimitListener mPlayLimitListener;

    /**
     * Cycle length in seconds, re-read from preferences on each report, with a default of 300.
     */
    private int mReportCycle;

    @Override
    public void stopRestHmsTimer()
    {
        Logger.i(TAG, "stopRestHmsTimer");
        mRestHmsHandler.sendEmptyMessage(MSG_STOP_REST_HMS_TIMER);
    }

    @Override
    public void startRestHmsTimer()
    {
        Logger.i(TAG, "startRestHmsTimer");
        // Keeps repeated starts from queuing parallel poll chains.
        if (!mRestHmsHandler.hasMessages(MSG_START_REST_HMS_TIMER))
        {
            mRestHmsHandler.sendEmptyMessage(MSG_START_REST_HMS_TIMER);
        }
    }

    /**
     * 上报播放限制信息
     *
     * @param playDuration 播放时长
     * @param limtType 上报类型
     * @param listener 上报监听
     */
    @Override
    public void reportPlayLimit(final PlayerContext playerContext, int playDuration,
            final ReportPlayLimitType limtType, final IPlayLimitListener listener)
    {
        Logger.i(TAG, "reportPlayLimit start, reportPlayLimtType = " + limtType);
        mPlayerContext = playerContext;

        // With both URLs empty, no request is sent, no timer is armed or removed, and playback
        // continues.
        if (TextUtils.isEmpty(GlobalConfigWrapper.getInstance().getMinibossUrl1())
                && TextUtils.isEmpty(GlobalConfigWrapper.getInstance().getMinibossUrl2()))
        {
            Logger.i(TAG, "reportPlayLimit, minibossUrl is empty, return.");
            listener.continuePlay(limtType, playerContext);
            return;
        }

        // True for the types that begin or resume playing; every other type is treated as the end
        // of a playing span.
        final boolean timerStarted = (limtType == ReportPlayLimitType.AuthSuccess
                || limtType == ReportPlayLimitType.StartPlayer || limtType == ReportPlayLimitType.CycleReport
                || limtType == ReportPlayLimitType.SeekAndPlayer || limtType == ReportPlayLimitType.WifiToMobile);

        // Both keys carry the device's current day as yyyyMMdd, so a stamp or failed total saved
        // on one day is not read under the next day's keys.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String curDay = simpleDateFormat.format(new Date());
        String keyFailedDuration = curDay + "_failed_duration";
        String keyCurTime = curDay + "_cur_time";

        mReportCycle = (int) ViewUtils.getSPData(App.getContext(), "key_report_cycle", 300);

        if (mReportHandler != null)
        {
            if (timerStarted)
            {
                // A pending cycle message means reporting is already running. The call returns
                // without sending and without refreshing the stamp.
                if (mReportHandler.hasMessages(MSG_CYCLE_REPORT))
                {
                    Logger.i(TAG, "reportPlayLimit, has report message, return");
                    listener.continuePlay(limtType, playerContext);
                    return;
                }

                Logger.d(TAG, "reportPlayLimit, start report message.");

                Message msg = mReportHandler.obtainMessage();
                msg.what = MSG_CYCLE_REPORT;
                msg.obj = playerContext;
                // Delay in milliseconds; a 300-second cycle gives 300000.
                mReportHandler.sendMessageDelayed(msg, mReportCycle * 1000);
                
            }
            else
            {
                // A stop type with no pending cycle has no span to close, so nothing is sent.
                if (!mReportHandler.hasMessages(MSG_CYCLE_REPORT))
                {
                    Logger.i(TAG, "reportPlayLimit, remove report message has exists, return.");
                    listener.continuePlay(limtType, playerContext);
                    return;
                }

                Logger.d(TAG, "reportPlayLimit, remove reprot message.");
                mReportHandler.removeMessages(MSG_CYCLE_REPORT);
            }
        }

        if (timerStarted)
        {
            // The start stamp lets a later stop type measure how long playback ran.
            ViewUtils.saveSPData(App.getContext(), keyCurTime, System.currentTimeMillis());
            Logger.d(TAG,
                    "reportPlayLimit, saved lastReportTime = "
                            + ViewUtils.getSPData(App.getContext(), keyCurTime, 0L));
        }
        else
        {
            long lastReportTime = (long) ViewUtils.getSPData(App.getContext(), keyCurTime, 0L);
            Logger.i(TAG, "reportPlayLimit, lastReportTime = " + lastReportTime);
            if (lastReportTime > 0L)
            {
                // Elapsed seconds replace the passed duration: a stamp taken 250000 ms ago yields
                // 250. With no stamp for today (0), the caller's value is kept.
                playDuration = (int) ((System.currentTimeMillis() - lastReportTime) / 1000);
            }
            Logger.d(TAG, "reportPlayLimit, playDuration = " + playDuration);

            // Clearing the stamp stops a second stop type from counting the same span again.
            ViewUtils.saveSPData(App.getContext(), keyCurTime, 0L);
            Logger.d(TAG, "reportPlayLimit, clear lastReportTime.");
            
        }

        int reportFailedDuration = (int) ViewUtils.getSPData(App.getContext(), keyFailedDuration, 0L);
        Logger.d(TAG, "reportPlayLimit, reportFailedDuration = " + reportFailedDuration);
        // Seconds that an earlier report failed to deliver are added to this report, so no play
        // time is lost between attempts. The value is stored and read as a long, then cast to int.
        playDuration += reportFailedDuration;
        Logger.d(TAG, "reportPlayLimit, final reprot duration = " + playDuration);

        mPlayLimitListener = listener;

        ReportPlayLimitRequest reportPlayLimitRequest = new ReportPlayLimitRequest();
        reportPlayLimitRequest.setPlayDuration(playDuration);
        // The request carries only the duration and the user id.
        reportPlayLimitRequest.setUserId(AnalyticsManager.getInstance().getUserId());
        videoSDKService.send(reportPlayLimitRequest, new CallbackBridge()
        {
            @Override
            protected void postOnSuccess(ResultData resultData)
            {
                // The literal key matches the one read for mReportCycle, so a cycle sent by the
                // server replaces the stored one.
                doReportPlayLimitSuccess(resultData, timerStarted, keyFailedDuration,
                        "key_report_cycle", playerContext, limtType, listener);
            }

            @Override
            protected void postOnFailed(ResultData resultData)
            {
                Logger.i(TAG, "reportPlayLimit, postOnFailed");

                Object data = resultData.getData();
                if (data instanceof ReportPlayLimitResponse)
                {
                    ReportPlayLimitResponse rsp = (ReportPlayLimitResponse) data;
                    Logger.d(TAG, "reportPlayLimit, postOnFailed, save finalPlayDuration = "
                            + rsp.getPlayDuration());
                    // On a failed request, the duration carried by the response is stored and
                    // added to the next report. Without a response body the duration sent is
                    // stored instead.
                    ViewUtils.saveSPData(App.getContext(), keyFailedDuration, (long) rsp.getPlayDuration());
                }
                else
                {
                    ViewUtils.saveSPData(App.getContext(), keyFailedDuration,
                            (long) reportPlayLimitRequest.getPlayDuration());
                }

                // A failed request always lets playback continue.
                listener.continuePlay(limtType, playerContext);
            }
        });
    }

    @Override
    public void init() 
    {
        // Looks up the SDK service by name; reportPlayLimit sends through this field.
        this.videoSDKService = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
    }
    
    /**
     * Handles a delivered reply. When the data is not a ReportPlayLimitResponse, nothing is stored
     * and the listener is not called.
     */
    private void doReportPlayLimitSuccess(ResultData resultData, boolean timerStarted, String keyFailedDuration,
            String keyReportCycle, PlayerContext playerContext, ReportPlayLimitType limtType,
            IPlayLimitListener listener)
    {
        Logger.i(TAG, "reportPlayLimit, postOnSuccess.");
        Object data = resultData.getData();
        if (data instanceof ReportPlayLimitResponse)
        {
            ReportPlayLimitResponse rsp = (ReportPlayLimitResponse) data;
            // A time header from the response is passed to saveMinibossOffsetTime.
            ViewUtils.saveMinibossOffsetTime(App.getContext(),
                    rsp.getHeader("currenttimeinpakistan"));
            // Codes 0 and -1 both mean the seconds were accepted, so the failed total is cleared.
            // Any other code stores the duration from the response for the next report.
            if (rsp.getReturnCode() == 0 || rsp.getReturnCode() == -1)
            {
                Logger.i(TAG, "reportPlayLimit, postOnSuccess, clear finalPlayDuration");
                ViewUtils.saveSPData(App.getContext(), keyFailedDuration, 0L);
            }
            else
            {
                Logger.i(TAG, "reportPlayLimit, postOnSuccess,getReturnCode faild, " +
                        "save finalPlayDuration = " + rsp.getPlayDuration());
                ViewUtils.saveSPData(App.getContext(), keyFailedDuration, (long) rsp.getPlayDuration());
            }

            // -1: playback is limited
            if (rsp.getReturnCode() == -1)
            {
                // A limited reply stops cycling. Only start-type reports get playLimited; a
                // limited reply to a stop type calls neither playLimited nor continuePlay.
                if (mReportHandler != null)
                {
                    mReportHandler.removeMessages(MSG_CYCLE_REPORT);
                }
                if (timerStarted && listener != null)
                {
                    listener.playLimited(limtType, playerContext);
                }
            }
            else
            {
                if (listener != null)
                {
                    listener.continuePlay(limtType, playerContext);
                }
            }
            Logger.d(TAG, "reportPlayLimit, getReportCycle = " + rsp.getReportCycle());
            // Only a positive cycle is stored. It takes effect at the next reportPlayLimit call,
            // because the pending message was already armed with the old length.
            if (rsp.getReportCycle() > 0)
            {
                ViewUtils.saveSPData(App.getContext(), keyReportCycle, rsp.getReportCycle());
            }
        }
    }

    /**
     * Null until init runs.
     */
    private IServiceVideoSDK videoSDKService;

}
