/*
 * Shares the playing live channel, a VOD or a short video through ShareManager to Facebook,
 * Twitter, WhatsApp or a native share. share reads the live PlayerInfo from the player logic and
 * records the first media id in the mediaId field, which the live helpers then read. shareVod and
 * shareShortVideo pass a source code to toShare, which picks the Twitter URL and the targets
 * allowed for that source. Both WhatsApp paths download an image on a new thread and hand the
 * decoded Bitmap to ShareManager from that thread. The two "open" checks decide from configured
 * share text and, for live, from Facebook or Twitter support.
 */
package com.huawei.odin.plugable.player.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.odin.plugable.player.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.config.PlayerConstants;
import com.huawei.odin.plugable.player.config.PlayerConstants.ShareType;
import com.huawei.odin.plugable.player.logic.api.ILogicShare;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.videocloud.framework.component.share.ShareManager;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.MediaInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class ShareLogicImpl extends BaseLogic implements ILogicShare
{
    private static final String TAG = "ShareLogicImpl";

    /**
     * Source codes for toShare; any other value shares nothing.
     */
    private static final int FROM_VOD = 1;
    private static final int FROM_SHORTVIDEO = 2;

    /**
     * Written by share and shareToWhatsapp, and read by shareToFacebook and nativeLiveShare, so it
     * holds the media id of the latest live share.
     */
    private String mediaId;
    @Override
    public void share(Activity activity, ShareType shareType)
    {

        if (null == shareType)
        {
            Logger.w(TAG, "share, no ShareType.");
            return;
        }

        // Live sharing reads the current PlayerInfo from the player logic singleton rather than
        // taking it as a parameter.
        PlayerInfo playerInfo = PlayerLogicCenter.getInstance().getPlayerLogic().getPlayerInfo();

        if (null == playerInfo)
        {
            Logger.w(TAG, "share, no playerInfo.");
            return;
        }
        List<MediaInfo> medias = playerInfo.getMediaInfoList();
        // mediaId is a field shared by all share paths. If the media list is empty, it is cleared
        // rather than left from a previous share.
        mediaId = null;
        if (!ArrayUtils.isEmpty(medias))
        {
            MediaInfo media = medias.get(0);
            mediaId = media.getMediaId();
        }
        ChannelInfo channelInfo = playerInfo.getChannelInfo();
        // A missing channel ends the share after mediaId has already been updated.
        if (null == channelInfo)
        {
            Logger.w(TAG, "share, no channelInfo.");
            return;
        }
        String programName = channelInfo.getChannelName();
        ChannelData channelData = PlayerConfig.getInstance().getChannelData();
        // The picture comes from PlayerConfig's channel data, not from playerInfo.
        String pictureUrl = PlayerUtils.getChannelPicByChannelData(channelData);

        // ShareType values other than these four do nothing.
        if (shareType == ShareType.facebook)
        {
            shareToFacebook(activity, programName, pictureUrl, playerInfo.getContentId());

        }
        else if (shareType == PlayerConstants.ShareType.twitter)
        {
            shareToTwitter(activity, programName, playerInfo.getContentId());
        }
        else if (shareType == PlayerConstants.ShareType.more)
        {
            nativeLiveShare(activity, programName, pictureUrl, playerInfo.getContentId());
        }else if (shareType == PlayerConstants.ShareType.whatsapp)
        {
            // The WhatsApp path re-reads the media list and channel from playerInfo itself.
            shareToWhatsapp(playerInfo,activity);
        }
    }

    @Override
    public void shareVod(Activity activity, PlayerInfo playerInfo, ShareType shareType)
    {
        toShare(activity, playerInfo, shareType, FROM_VOD);
    }

    @Override
    public void shareShortVideo(Activity activity, PlayerInfo playerInfo, ShareType shareType)
    {
        toShare(activity, playerInfo, shareType, FROM_SHORTVIDEO);
    }

    @Override
    public boolean isLiveShareOpen()
    {
        String language = GlobalConfigWrapper.getInstance().getCurrentLanguage();
        String shareText = GlobalConfigWrapper.getInstance().getLiveShareText(language);

        boolean supportFacebook = ShareManager.getInstance().supportFacebookShare();
        boolean supportTwitter = ShareManager.getInstance().supportTwitterShare();
        boolean supportShare = supportFacebook || supportTwitter;

        String msg = "supportFacebook:" + supportFacebook
                    + ", supportTwitter:" + supportTwitter
                    + ",supportShare" + supportShare
                    + ", shareText:" + shareText;
        Logger.d(TAG, msg);
        // True only when share text exists and Facebook or Twitter sharing is supported; for
        // example, text present with Facebook false and Twitter true gives true.
        return !(TextUtils.isEmpty(shareText) || (!supportShare));
    }

    @Override
    public boolean isShortVideoShareOpen()
    {
        String language = GlobalConfigWrapper.getInstance().getCurrentLanguage();
        String shareText = GlobalConfigWrapper.getInstance().getPlayletShareText(language);
        // Short-video sharing depends only on the configured text; platform support is not
        // checked.
        return !(StringUtil.isEmpty(shareText));
    }

    /**
     * With an empty media list, mediaId keeps its prior value; share clears it just before calling
     * here.
     */
    private void shareToWhatsapp(final PlayerInfo playerInfo,final Activity activity) {

        if (null == playerInfo)
        {
            Logger.w(TAG, "share, no playerInfo.");
            return;
        }
        ChannelData channelData = PlayerConfig.getInstance().getChannelData();
        final String pictureUrl = PlayerUtils.getChannelPicByChannelData(channelData);
        Logger.d(TAG," pictureUrl:"+pictureUrl);
        List<MediaInfo> medias = playerInfo.getMediaInfoList();
        if (!ArrayUtils.isEmpty(medias))
        {
            MediaInfo media = medias.get(0);
            mediaId = media.getMediaId();
        }
        ChannelInfo channelInfo = playerInfo.getChannelInfo();
        if (null == channelInfo)
        {
            Logger.w(TAG, "share, no channelInfo.");
            return;
        }
        final String programName = channelInfo.getChannelName();
        // A final local copy lets the worker use this share's id even if the field is later
        // overwritten.
        final String liveMediaId = mediaId;
        // The channel image is downloaded off the calling thread, because a network read is not
        // allowed on Android's main thread. The share is started from that worker thread, with
        // the media id of this share.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    // With no picture URL, nothing is shared and nothing is logged.
                    if (!TextUtils.isEmpty(pictureUrl)) {
                        URL url = new URL(pictureUrl);
                        inputStream = url.openStream();
                        // BitmapFactory.decodeStream returns null for data it cannot decode, and
                        // that null is still passed to the share call.
                        Bitmap mLiveBitmap = BitmapFactory.decodeStream(inputStream);
                        Logger.d(TAG," mLiveBitmap:"+mLiveBitmap);
                        ShareManager.getInstance().nativeShareLiveToWhatsapp(activity,playerInfo.getContentId(),liveMediaId,programName,mLiveBitmap);
                    }
                }catch (IOException e){
                    Logger.e(TAG, "inputStream is exception:" + e.getMessage());
                }finally {
                    if (inputStream != null){
                        try {
                            inputStream.close();
                        } catch (IOException e){
                            Logger.d(TAG, "inputStream close IOException:" + e.getMessage());
                        }
                    }
                }
            }
        }).start();
    }

    private void shareToTwitter(Context context, String programName, String contentId)
    {
        // Live Twitter shares use the configured live URL and the live share text for the current
        // language.
        String url = GlobalConfigWrapper.getInstance().getLiveTWShareUrl();
        String language = GlobalConfigWrapper.getInstance().getCurrentLanguage();
        String shareText = GlobalConfigWrapper.getInstance().getLiveShareText(language);
        ShareManager.getInstance().shareToTwitter(context, programName, shareText, url, contentId);
    }

    private void shareToFacebook(Context context, String programName, String pictureUrl, String contentId)
    {
        String language = GlobalConfigWrapper.getInstance().getCurrentLanguage();
        String shareText = GlobalConfigWrapper.getInstance().getLiveShareText(language);
        // mediaId here is the value that share set for this live share.
        ShareManager.getInstance().shareToFacebook(context, programName, pictureUrl, shareText, contentId, mediaId,
                ShareManager.ShareType.LIVE, null);
    }

    /**
     * native LiveShare
     */
    private void nativeLiveShare(Context context, String programName, String pictureUrl, String contentId)
    {
        Logger.d(TAG, "nativeLiveShare: start native share");
        // Takes mediaId from the field set by share.
        ShareManager.getInstance().nativeShareLive(context, contentId, mediaId, programName);
    }

    /**
     * A null type, a null PlayerInfo or an empty video name each end the share; the empty-name
     * case logs a new Exception to record the call stack.
     */
    private void toShare(Activity activity, final PlayerInfo playerInfo, ShareType shareType, int from)
    {
        if (null == shareType)
        {
            Logger.w(TAG, "share, no ShareType.");
            return;
        }

        if (playerInfo == null)
        {
            Logger.d(TAG, "input playerInfo is empty, return.");
            return;
        }

        String vodName = playerInfo.getVideoName();
        if (TextUtils.isEmpty(vodName))
        {
            Logger.d(TAG, "the Vod name is empty, return.", new Exception());
            return;
        }

        String language = GlobalConfigWrapper.getInstance().getCurrentLanguage();
        // VOD and short-video shares both use the playlet share text.
        String shareText = GlobalConfigWrapper.getInstance().getPlayletShareText(language);

        switch (from)
        {

            case FROM_VOD:
                if (shareType == ShareType.facebook)
                {
                    // VOD Facebook shares pass the web base URL from the config center; the
                    // short-video call below omits that argument.
                    String fbUrl = (String) ConfigCenterWrapper.getInstance().get(
                            "cfg_mobile_web_base_url");
                    ShareManager.getInstance().shareToFacebook(activity, vodName, playerInfo.getPictureUrl(),
                            shareText, fbUrl, playerInfo.getContentId(), ShareManager.ShareType.VOD, null);
                }
                else if (shareType == ShareType.twitter)
                {
                    // VOD and short-video Twitter shares use different configured URLs.
                    String twUrl = GlobalConfigWrapper.getInstance().getVodTWShareUrl();
                    ShareManager.getInstance().shareToTwitter(activity, vodName, shareText, twUrl,
                            playerInfo.getContentId());
                }
                else if (shareType == ShareType.more)
                {
                    // VOD has no WhatsApp branch, so a WhatsApp type shares nothing for VOD.
                    Logger.d(TAG, "toShare: start naticve share vod ");
                    ShareManager.getInstance().nativeShareVod(activity, playerInfo.getContentId());
                }
                break;
            case FROM_SHORTVIDEO:
                if (shareType == ShareType.facebook)
                {
                    ShareManager.getInstance().shareToFacebook(activity, vodName, playerInfo.getPictureUrl(),
                            shareText, playerInfo.getContentId(), ShareManager.ShareType.VOD, null);
                }
                else if (shareType == ShareType.twitter)
                {
                    String twUrl = GlobalConfigWrapper.getInstance().getPlayletTWShareUrl();
                    ShareManager.getInstance().shareToTwitter(activity, vodName, shareText, twUrl,
                            playerInfo.getContentId());
                }
                else if (shareType == ShareType.more)
                {
                    Logger.d(TAG, "toShare: start naticve share vod ");
                    ShareManager.getInstance().nativeShareVod(activity, playerInfo.getContentId());
                } else if (shareType == PlayerConstants.ShareType.whatsapp)
                {
                    Logger.d(TAG, "toShare: start naticve share vod ");
                    // Each worker gets its own inputs, so a second short-video share started
                    // before the first worker runs does not replace them.
                    new Thread(shareToWhatsappRunnable(playerInfo.getPictureUrl(), playerInfo, activity)).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a worker that downloads imgURL and shares the Bitmap with the content id through
     * ShareManager.shareToWhatsapp.
     */
    private Runnable shareToWhatsappRunnable(final String imgURL, final PlayerInfo playerInfo,
            final Activity activity) {
        return new Runnable() {
        @Override
        public void run() {

            InputStream inputStream = null;
            try {
                if (!TextUtils.isEmpty(imgURL)) {
                    URL url = new URL(imgURL);
                    inputStream = url.openStream();
                    Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
                    Logger.d(TAG, " mBitmap,new Runnabl" + mBitmap);
                    ShareManager.getInstance().shareToWhatsapp(activity,playerInfo.getContentId(), mBitmap);
                }
            }catch (IOException e){
                // A download or decode failure only prints the stack trace, and no share is made.
                e.printStackTrace();
                } finally {
                if (inputStream != null){
                    try {
                        inputStream.close();
                    } catch (IOException e){
                        Logger.d(TAG, "inputStream close IOException:" + e.getMessage());
                    }
                }
            }

        }
    };
    }
}
