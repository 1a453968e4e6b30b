package com.elrotec.plugable.api.videosdk.server;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.content.bookmarkmanagement.BookmarkManagementRequest;
import com.elrotec.plugable.api.videosdk.request.livevideo.authorizeandplay.AuthorizeAndPlayRequest;
import com.elrotec.plugable.api.videosdk.request.livevideo.authorizeandplay.AuthorizeAndPlayResponse;
import com.elrotec.plugable.api.videosdk.request.livevideo.playrecord.PlayRecordRequest;
import com.elrotec.plugable.api.videosdk.request.reportplaylimit.ReportPlayLimitRequest;
import com.elrotec.plugable.api.videosdk.request.reportplaylimit.ReportPlayLimitResponse;
import com.elrotec.plugable.api.videosdk.request.rewarduseractivity.RewardUserActivityRequest;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse.HttpStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the video SDK server: authorizes play from the catalogue and the user's login and
 * VIP state, counts reported play seconds per day against the daily allowance, keeps bookmarks
 * and logs play records and reward activities. Answers are posted to the main looper through the
 * callback.
 */
public class VideoSdkService implements IServiceVideoSDK {
    private static final String TAG = "VideoSdkService";

    private static final String RETCODE_NEED_SUBSCRIBE = "117571585";

    private static final String RETCODE_AREA_BLOCKED = "85983372";

    private final Catalogue catalogue = new Catalogue();

    private final Map<String, String> bookmarks = new HashMap<>();

    private final Map<String, Integer> reportedSeconds = new HashMap<>();

    @Override
    public void send(Object request, CallbackBridge cb) {
        if (request instanceof AuthorizeAndPlayRequest) {
            authorizeAndPlay((AuthorizeAndPlayRequest) request, cb);
        } else if (request instanceof ReportPlayLimitRequest) {
            reportPlayLimit((ReportPlayLimitRequest) request, cb);
        } else if (request instanceof BookmarkManagementRequest) {
            manageBookmark((BookmarkManagementRequest) request, cb);
        } else if (request instanceof PlayRecordRequest) {
            PlayRecordRequest record = (PlayRecordRequest) request;
            Logger.d(TAG, "play record: type " + record.getRecordtype() + ", channel " + record.getChannel()
                    + ", playtype " + record.getPlaytype() + ", next " + record.getNextchannel()
                    + ", product " + record.getProductId());
            answer(cb, true, new BaseVideoResponse());
        } else if (request instanceof RewardUserActivityRequest) {
            RewardUserActivityRequest reward = (RewardUserActivityRequest) request;
            Logger.d(TAG, "reward: user " + reward.getUserId() + ", " + reward.getActivity() + ", "
                    + reward.getPlayDuration() + " s");
            answer(cb, true, new BaseVideoResponse());
        } else {
            Logger.w(TAG, "unknown request " + request);
        }
    }

    private void authorizeAndPlay(AuthorizeAndPlayRequest request, CallbackBridge cb) {
        AuthorizeAndPlayResponse response = new AuthorizeAndPlayResponse();
        Catalogue.Content content = catalogue.getContent(request.getContentId());
        String playUrl = content == null ? null : content.playUrls.get(request.getMediaId());
        if (playUrl == null) {
            response.setResultStatus(HttpStatus.HttpFailed);
            response.setHttpCode(404);
        } else if (content.needsLogin && !((IServiceUserMgr) Framework.getInstance()
                .findService("usermgr.IServiceUserMgr")).isLogin()) {
            response.setResultStatus(HttpStatus.HttpFailed);
            response.setHttpCode(403);
        } else if (content.areaBlocked) {
            response.setRetcode(RETCODE_AREA_BLOCKED);
        } else if (content.needsSubscription && !((IServiceSubscribe) Framework.getInstance()
                .findService("subscribe.IServiceSubscribe")).isVip()) {
            response.setRetcode(RETCODE_NEED_SUBSCRIBE);
        } else {
            response.setPlayUrl(playUrl);
            response.setProductId(content.productId);
            answer(cb, true, response);
            return;
        }
        Logger.d(TAG, "authorize " + request.getContentId() + "/" + request.getMediaId() + " refused: http "
                + response.getHttpCode() + ", retcode " + response.getRetcode());
        answer(cb, false, response);
    }

    private void reportPlayLimit(ReportPlayLimitRequest request, CallbackBridge cb) {
        Date now = new Date(System.currentTimeMillis());
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        Integer before = reportedSeconds.get(day);
        int total = (before == null ? 0 : before) + request.getPlayDuration();
        reportedSeconds.put(day, total);

        ReportPlayLimitResponse response = new ReportPlayLimitResponse();
        response.setReturnCode(total <= catalogue.getDailyAllowanceSeconds() ? 0 : -1);
        response.setReportCycle(catalogue.getReportCycleSeconds());
        response.setPlayDuration(request.getPlayDuration());
        SimpleDateFormat serverTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        serverTime.setTimeZone(TimeZone.getTimeZone(catalogue.getServerTimeZone()));
        response.setHeader("currenttimeinpakistan", serverTime.format(now));
        Logger.d(TAG, "play limit: " + total + " s played on " + day + ", code " + response.getReturnCode());
        answer(cb, true, response);
    }

    private void manageBookmark(BookmarkManagementRequest request, CallbackBridge cb) {
        if ("ADD".equals(request.getAction())) {
            bookmarks.put(request.getContentid(), request.getTime());
        } else if ("DELETE".equals(request.getAction())) {
            bookmarks.remove(request.getContentid());
        } else {
            BaseVideoResponse response = new BaseVideoResponse();
            response.setResultStatus(HttpStatus.HttpFailed);
            response.setHttpCode(400);
            answer(cb, false, response);
            return;
        }
        answer(cb, true, new BaseVideoResponse());
    }

    private static void answer(CallbackBridge cb, boolean success, Object response) {
        if (cb == null) {
            return;
        }
        ResultData result = new ResultData(response, null);
        if (success) {
            cb.onSuccess(result);
        } else {
            cb.onFailed(result);
        }
    }

    /** Bookmarked content ids and their positions in seconds. */
    public Map<String, String> getBookmarks() {
        return bookmarks;
    }

    /** Reported play seconds per day (yyyyMMdd). */
    public Map<String, Integer> getReportedSeconds() {
        return reportedSeconds;
    }
}
