package com.huawei.videocloud.framework.component.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elrotec.framework.plugable.Logger;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

/**
 * Stand-in for the host's share manager: each share builds an ACTION_SEND Intent with the text,
 * the picture and the link (a share URL from the host config, "/", the content id), aimed
 * at the named app or wrapped in a chooser, and starts it. A Bitmap goes in the extra
 * "share_picture", a picture URL in EXTRA_STREAM.
 */
public final class ShareManager {
    /** What is shared. */
    public enum ShareType {
        LIVE, VOD
    }

    private static final String TAG = "ShareManager";
    private static final String FACEBOOK = "com.facebook.katana";
    private static final String TWITTER = "com.twitter.android";
    private static final String WHATSAPP = "com.whatsapp";
    private static final String EXTRA_PICTURE = "share_picture";
    private static final ShareManager INSTANCE = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public boolean supportFacebookShare() {
        return "1".equals(config("cfg_top_support_facebookshare"));
    }

    public boolean supportTwitterShare() {
        return "1".equals(config("cfg_top_support_twittershare"));
    }

    public boolean supportWhatsapp(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WHATSAPP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToTwitter(Context ctx, String title, String shareText, String url, String contentId) {
        start(ctx, build(TWITTER, title, join(shareText, link(url, contentId)), null, null));
    }

    /** LIVE: a5 is the content id, a6 the media id. VOD: a5 is the web base URL, a6 the content id. */
    public void shareToFacebook(Context ctx, String title, String pictureUrl, String shareText, String a5,
            String a6, ShareType type, Object extra) {
        String link = type == ShareType.LIVE
                ? link(config("cfg_top_live_fb_share_url"), a5) : link(a5, a6);
        start(ctx, build(FACEBOOK, title, join(shareText, link), pictureUrl, null));
    }

    public void shareToFacebook(Context ctx, String title, String pictureUrl, String shareText, String contentId,
            ShareType type, Object extra) {
        String link = link(config("cfg_top_playlet_fb_share_url"), contentId);
        start(ctx, build(FACEBOOK, title, join(shareText, link), pictureUrl, null));
    }

    public void nativeShareLive(Context ctx, String contentId, String mediaId, String programName) {
        Intent send = build(null, programName, join(programName, webLink(contentId)), null, null);
        start(ctx, Intent.createChooser(send, programName));
    }

    public void nativeShareVod(Context ctx, String contentId) {
        start(ctx, Intent.createChooser(build(null, null, webLink(contentId), null, null), null));
    }

    public void nativeShareLiveToWhatsapp(Activity activity, String contentId, String mediaId,
            String programName, Bitmap bitmap) {
        Intent send = build(WHATSAPP, programName, join(programName, webLink(contentId)), null, bitmap);
        new Handler(Looper.getMainLooper()).post(() -> start(activity, send));
    }

    public void shareToWhatsapp(Activity activity, String contentId, Bitmap bitmap) {
        Intent send = build(WHATSAPP, null, webLink(contentId), null, bitmap);
        new Handler(Looper.getMainLooper()).post(() -> start(activity, send));
    }

    private static Intent build(String pkg, String subject, String text, String pictureUrl, Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(TextUtils.isEmpty(pictureUrl) && bitmap == null ? "text/plain" : "image/*");
        if (pkg != null) {
            intent.setPackage(pkg);
        }
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(pictureUrl)) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(pictureUrl));
        }
        if (bitmap != null) {
            intent.putExtra(EXTRA_PICTURE, bitmap);
        }
        return intent;
    }

    private static void start(Context ctx, Intent intent) {
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Logger.i(TAG, "share " + intent + " extras=" + intent.getExtras());
        ctx.startActivity(intent);
    }

    private static String webLink(String contentId) {
        return link(config("cfg_mobile_web_base_url"), contentId);
    }

    private static String link(String base, String contentId) {
        if (TextUtils.isEmpty(base)) {
            return contentId;
        }
        if (TextUtils.isEmpty(contentId)) {
            return base;
        }
        return base.endsWith("/") ? base + contentId : base + "/" + contentId;
    }

    private static String join(String text, String link) {
        if (TextUtils.isEmpty(text)) {
            return link;
        }
        return TextUtils.isEmpty(link) ? text : text + " " + link;
    }

    private static String config(String key) {
        return (String) ConfigCenterWrapper.getInstance().get(key);
    }
}
