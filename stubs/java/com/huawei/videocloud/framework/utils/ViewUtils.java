package com.huawei.videocloud.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.huawei.videocloud.util.NetWorkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Replacement for the host's view and preference helpers. Values go to the host preferences file
 * "OTT_IPTV". resetToHmsUrl answers true once the device is on Wi-Fi: the CDN host is used only on
 * mobile data, so on Wi-Fi playback can go back to the HMS URL.
 */
public final class ViewUtils {
    private static final String PREFS = "OTT_IPTV";
    private static final String KEY_CHANGED_CDN = "key_is_changed_cdn";
    private static final String KEY_MINIBOSS_OFFSET = "key_miniboss_offset_time";

    private ViewUtils() {
    }

    /** Returns url with its host[:port] replaced by the one of cdnUrl; url unchanged if cdnUrl is empty. */
    public static String replaceIpInUrl(String url, String cdnUrl) {
        if (url == null || cdnUrl == null || cdnUrl.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = url.indexOf('/', start);
        return url.substring(0, start) + authority(cdnUrl) + (end < 0 ? "" : url.substring(end));
    }

    private static String authority(String url) {
        int start = url.indexOf("://");
        String rest = start < 0 ? url : url.substring(start + 3);
        int end = rest.indexOf('/');
        return end < 0 ? rest : rest.substring(0, end);
    }

    public static void setImageAutoMirrored(ImageView iv, boolean autoMirrored) {
        Drawable drawable = iv.getDrawable();
        if (drawable != null) {
            drawable.setAutoMirrored(autoMirrored);
        }
    }

    public static void saveIsChangedCdnFlag(Context context, boolean changed) {
        prefs(context).edit().putBoolean(KEY_CHANGED_CDN, changed).apply();
    }

    public static boolean getIsChagedCdnFlag(Context context) {
        return prefs(context).getBoolean(KEY_CHANGED_CDN, false);
    }

    /** True once the device is on Wi-Fi. */
    public static boolean resetToHmsUrl(Context context) {
        return NetWorkUtils.getCurrentNetType(context) == 1;
    }

    /** Reads a number whether it was stored as an int or a long. */
    public static long getSPData(Context context, String key, long defaultValue) {
        Object value = prefs(context).getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public static void saveSPData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** Stores server time minus local time, in ms; serverTime is epoch milliseconds as text. */
    /** Stores server time minus local time; the server sends its Pakistan time as yyyyMMddHHmmss. */
    public static void saveMinibossOffsetTime(Context context, String serverTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Karachi"));
        try {
            long offset = format.parse(String.valueOf(serverTime)).getTime() - System.currentTimeMillis();
            prefs(context).edit().putLong(KEY_MINIBOSS_OFFSET, offset).apply();
        } catch (ParseException e) {
            // No usable server time: the stored offset stays as it was.
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
