/*
 * Performs the authorization step. It checks the player context and player info, builds an
 * authorize-and-play request from the content id, media id and player type, sends it through the
 * video SDK service, and turns the answer into the next state machine event. A returned play URL
 * is stored on the context with the product id and leads to authSuccess. Failures are mapped by
 * HTTP code or result code to the login, subscribe, location or data-validation paths. Every early
 * return fires dataValidateFailed first.
 */
package com.huawei.odin.plugable.player.logic.auth.action;

import com.huawei.odin.plugable.player.logic.api.data.PEvent;
import com.huawei.odin.plugable.player.logic.api.data.PState;
import com.huawei.odin.plugable.player.util.DataProcessUtil;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.livevideo.authorizeandplay.AuthorizeAndPlayRequest;
import com.elrotec.plugable.api.videosdk.request.livevideo.authorizeandplay.AuthorizeAndPlayResponse;

/**
 * 鉴权状态动作
 */
public class AuthAction extends ActionBase {
    /**
     * Result codes are compared as strings against String.valueOf of the response code; the first
     * two send the flow to subscribe, LOCATION_AUTHORIZE_FAILED to the location error, and the 403
     * value is matched against the HTTP code to send the flow to login.
     */
    public static final String LIVEPLAY_AUTHORIZE_FAILED_EXSIT_PRODUCTS = "117571585";
    // 权益不存在
    public static final String LIVEPLAY_AUTHORIZE_FAILED_NOT_EXSIT_PRODUCTS = "117571586";
    // 无权限
    public static final String LIVEPLAY_AUTHORIZE_FAILED_NO_PERMISSION = "403";
    // 操作不允许，播放限制
    public static final String LOCATION_AUTHORIZE_FAILED = "85983372";

    @Override
    protected void doAction(PState sourceState, PState targetState, PEvent inputEvent) {
        // Any missing piece of input fires dataValidateFailed, which finish reports as
        // InvalidDataError.
        if (playerContext == null) {
            Logger.w(getLogTag(), "doAction, playerContext is null.");
            toNext(PEvent.dataValidateFailed);
            return;
        }

        PlayerInfo playerInfo = playerContext.getPlayerInfo();
        if (playerInfo == null) {
            Logger.w(getLogTag(), "doAction, playerInfo is null.");
            toNext(PEvent.dataValidateFailed);
            return;
        }

        PlayerType playerType = playerInfo.getPlayerType();
        if (playerType == null) {
            Logger.w(getLogTag(), "doAction, playerType is null.");
            toNext(PEvent.dataValidateFailed);
            return;
        }

        getPlayUrl(playerInfo);
    }


    private void getPlayUrl(PlayerInfo playerInfo) {
        Logger.d(getLogTag(), "getPlayUrl, playerInfo :" + playerInfo.toString());
        String contentId = playerInfo.getContentId();
        if (StringUtil.isEmpty(contentId)) {
            Logger.w(getLogTag(), "doAction, contentId is null.");
            toNext(PEvent.dataValidateFailed);
            return;
        }

        // The media id comes from DataProcessUtil rather than straight from the player info; an
        // empty result stops the request the same way as an empty content id.
        String mediaId = DataProcessUtil.getMediaId(playerInfo);
        if (StringUtil.isEmpty(mediaId)) {
            Logger.w(getLogTag(), "doAction, mediaId is null.");
            toNext(PEvent.dataValidateFailed);
            return;
        }

        AuthorizeAndPlayRequest authorizeAndPlayRequest = new AuthorizeAndPlayRequest();
        authorizeAndPlayRequest.setContentId(contentId);
        authorizeAndPlayRequest.setMediaId(mediaId);
        // Business and content type depend on the player type: Live gives 2 and CHANNEL,
        // CATCHUP_TV gives 5 and PROGRAM, and any type PlayerUtils treats as VOD gives 1 and
        // VIDEO_VOD; any other type leaves both unset, and the request is still sent.
        if (playerInfo.getPlayerType() == PlayerType.Live) {
            authorizeAndPlayRequest.setBusinessType("2");
            authorizeAndPlayRequest.setContentType("CHANNEL");
        } else if (playerInfo.getPlayerType() == PlayerType.CATCHUP_TV){
            authorizeAndPlayRequest.setBusinessType("5");
            authorizeAndPlayRequest.setContentType("PROGRAM");
        } else if (PlayerUtils.isVodPlayer(playerInfo.getPlayerType())) {
            authorizeAndPlayRequest.setBusinessType("1");
            authorizeAndPlayRequest.setContentType("VIDEO_VOD");
        }
        IServiceVideoSDK videoSDKService = (IServiceVideoSDK) Framework.getInstance()
                .findService("videosdk.IServiceVideoSDK");

        // Both callbacks drive the machine further with toNext, using the context this action
        // stored in callBack.
        videoSDKService.send(authorizeAndPlayRequest, new CallbackBridge() {

            @Override
            protected void postOnSuccess(ResultData resultData) {
                if (resultData == null || resultData.getData() == null) {
                    Logger.w(getLogTag(), "postOnSuccess, invalid result data");
                    toNext(PEvent.dataValidateFailed);
                    return;
                }

                final AuthorizeAndPlayResponse response = (AuthorizeAndPlayResponse) resultData.getData();
                String playUrl = response.getPlayUrl();
                // Only a null URL is rejected here; the URL and product id are written to the
                // context before authSuccess, so they are already set when the machine moves to
                // finish.
                if (playUrl == null) { //非播放资源
                    Logger.w(getLogTag(), "postOnSuccess, invalid setDataSource url");
                    toNext(PEvent.dataValidateFailed);
                    return;
                }

                // 设置播放地址
                playerContext.setPlayUrl(playUrl);
                // 设置产品Id
                playerContext.setProductId(response.getProductId());
                toNext(PEvent.authSuccess);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                doAuthorizeAndPlayPostOnFailed(resultData);
            }
        });
    }


    private void doAuthorizeAndPlayPostOnFailed(ResultData resultData) {
        // A failure without a response object gives no code to classify, so it is treated as
        // invalid data.
        if (resultData == null || resultData.getData() == null) {
            Logger.w(getLogTag(), "postOnFailed, invalid result data");
            toNext(PEvent.dataValidateFailed);
            return;
        }

        final AuthorizeAndPlayResponse response = (AuthorizeAndPlayResponse) resultData.getData();

        // Transport-level errors are classified by HTTP code only: for example httpCode 403
        // becomes the string 403, matches LIVEPLAY_AUTHORIZE_FAILED_NO_PERMISSION and fires
        // authLoginFailed, leading through LoginAction to a LoginError; any other code ends as
        // InvalidDataError.
        if (response.getResultStatus() != BaseVideoResponse.HttpStatus.HttpSuccess) {
            int httpCode = response.getHttpCode();
            Logger.w(getLogTag(),
                    "postOnFailed, http error：" + response.getResultStatus() + ", httpCode: " + httpCode);
            String httpCodeStr = String.valueOf(httpCode);
            if (httpCodeStr != null && LIVEPLAY_AUTHORIZE_FAILED_NO_PERMISSION.equals(httpCodeStr)) {
                Logger.w(getLogTag(), "postOnFailed, auth failed, retCode is " + httpCodeStr);
                toNext(PEvent.authLoginFailed);
            } else {
                toNext(PEvent.dataValidateFailed);
            }
        } else {
            // With a successful HTTP status the service result code decides: the two product codes
            // go to subscribe and end as SubscribeError, LOCATION_AUTHORIZE_FAILED ends as
            // LocationError, and codes matching none of these end as InvalidDataError.
            String retCode = String.valueOf(response.getRetcode());

            if (LIVEPLAY_AUTHORIZE_FAILED_EXSIT_PRODUCTS.equals(retCode)
                    || LIVEPLAY_AUTHORIZE_FAILED_NOT_EXSIT_PRODUCTS.equals(retCode)) {
                Logger.w(getLogTag(), "postOnFailed, auth failed, retCode is " + retCode);
                toNext(PEvent.authSubscribeFailed);
            } else if (LOCATION_AUTHORIZE_FAILED.equals(retCode)) {
                Logger.d(getLogTag(), "postOnFailed, location authorize failed, retCode is " + retCode);
                toNext(PEvent.authLocationFailed);
            } else if (LIVEPLAY_AUTHORIZE_FAILED_NO_PERMISSION.equals(response.getRetcode())) {
                Logger.w(getLogTag(), "postOnSuccess, but retCode is 403!");
                toNext(PEvent.authLoginFailed);
            } else {
                Logger.w(getLogTag(), "postOnFailed, invalid retCode: " + retCode);
                // 其它错误
                toNext(PEvent.dataValidateFailed);
            }
        }
    }

    @Override
    protected String getLogTag() {
        // Appending this adds Object's default class-and-hash text, so log lines from different
        // instances can be told apart.
        return "AuthAction" + "|" + this;
    }
}
