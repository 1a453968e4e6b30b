/*
 * Holds one process-wide config fetcher and consumer and exposes typed getters over named config
 * keys. Most getters go through the private get, which logs and returns null when register has not
 * supplied both. The hard-decode and share-text getters call the fetcher directly. The guest-login
 * and TSTV flags instead read ConfigCenterWrapper, so they do not depend on registration. Flag
 * getters turn a config string into a boolean by comparing it with a "1" constant from
 * PlayerConstants.
 */
package com.huawei.odin.plugable.player.config;

import com.huawei.videocloud.framework.center.IConfigConsumer;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.Map;

public class GlobalConfigWrapper {
    private static final String TAG = "GlobalConfigWrapper";
    /**
     * These two fields are set together by register and stay null before that.
     */
    private IConfigFetcher fetcher;
    private IConfigConsumer consumer;
    /**
     * Created eagerly when the class loads; the field is neither private nor final.
     */
    static GlobalConfigWrapper instance = new GlobalConfigWrapper();

    public static GlobalConfigWrapper getInstance() {
        return instance;
    }

    /**
     * Both fields are replaced on each call; passing null for either makes get return null for
     * every key.
     */
    public void register(IConfigFetcher fetcher, IConfigConsumer consumer) {
        this.fetcher = fetcher;
        this.consumer = consumer;
    }

    public String getLiveFBShareUrl() {
        // Each String getter of this kind casts the fetched value, so a null passes through but a
        // non-String value throws ClassCastException.
        return (String)get("cfg_top_live_fb_share_url");
    }

    public String getLiveTWShareUrl() {
        return (String)get("cfg_top_live_tw_share_url");
    }

    public String getVodFBShareUrl() {
        return (String)get("cfg_top_vod_fb_share_url");
    }

    public String getVodTWShareUrl() {
        return (String)get("cfg_top_vod_tw_share_url");
    }

    public String getPlayletFBShareUrl() {
        return (String)get("cfg_top_playlet_fb_share_url");
    }

    public String getPlayletTWShareUrl() {
        return (String)get("cfg_top_playlet_tw_share_url");
    }

    public String getMinibossUrl1() {
        return (String)get("cfg_miniboss_url1");
    }

    public boolean getSupportMobileFlowWarn() {
        // Returns true only when the value equals "1"; null, "0" or any other string gives false.
        String tmp = (String)get("cfg_mobile_Flow_Warn");
        return PlayerConstants.SUPPORT_MOBILE_FLOW_WARN.equals(tmp);
    }

    public String getMinibossUrl2() {
        return (String)get("cfg_miniboss_url2");
    }

    public String getCdnUrl() {
        return (String)get("cfg_cdn_url");
    }

    public String getUserID() {
        return (String)get("cfg_top_user_id");
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getSupportHardDecodeDivices() {
        // Unlike get, this goes straight to the fetcher with no null checks on the fetcher or the
        // consumer.
        return (Map<String, String>)fetcher.get("top_cfg_hard_decode_devices", consumer);
    }

    public boolean getGuestNeedLogin() {
        // Reads ConfigCenterWrapper rather than the registered fetcher, so it works before
        // register; only the string "1" gives true.
        return "1".equals(ConfigCenterWrapper.getInstance().get("cfg_top_guest_need_login"));
    }

    public String getCurrentLanguage() {
        return (String)get("cfg_app_system_lang");
    }

    public String getUserType() {
        return (String)get("top_user_type");
    }

    @SuppressWarnings("unchecked")
    public String getLiveShareText(String language) {
        // Every failure path returns "" rather than null. For example, with the map {"en":
        // "Watch"} and language "fr", map.get returns null, isEmpty is true, and "" comes back.
        String liveShareText = "";
        // Like the other share-text methods, this uses the fetcher directly and throws if
        // register() has not run.
        Map<String, String> liveShareTextMap = (Map<String, String>) fetcher.get("cfg_top_live_share_text_map", consumer);
        if (ArrayUtils.isEmpty(liveShareTextMap)) {
            Logger.w(TAG, "liveShareTextMap is empty.");
            return liveShareText;
        }

        liveShareText = liveShareTextMap.get(language);
        if (StringUtil.isEmpty(liveShareText)) {
            Logger.w(TAG, "the live share text of "+language+" is empty.");
            return "";
        }
        return liveShareText;
    }

    @SuppressWarnings("unchecked")
    public String getVodShareText(String language) {
        String vodShareText = "";
        // Same steps as getLiveShareText on the VOD map: an empty map or a missing or empty entry
        // yields "".
        Map<String, String> vodShareTextMap = (Map<String, String>) fetcher.get("cfg_top_vod_share_text_map", consumer);
        if (ArrayUtils.isEmpty(vodShareTextMap)) {
            Logger.w(TAG, "vodShareTextMap is empty.");
            return vodShareText;
        }

        vodShareText = vodShareTextMap.get(language);
        if (StringUtil.isEmpty(vodShareText)) {
            Logger.w(TAG, "the vod share text of "+language+" is empty.");
            return "";
        }
        return vodShareText;
    }

    @SuppressWarnings("unchecked")
    public String getPlayletShareText(String language) {
        String playletShareText = "";
        // Same steps as getLiveShareText on the playlet map, with "" as the fallback.
        Map<String, String> playletShareTextMap = (Map<String, String>) fetcher.get("cfg_top_playlet_share_text_map", consumer);
        if (ArrayUtils.isEmpty(playletShareTextMap)) {
            Logger.w(TAG, "playletShareTextMap is empty.");
            return playletShareText;
        }

        playletShareText = playletShareTextMap.get(language);
        if (StringUtil.isEmpty(playletShareText)) {
            Logger.w(TAG, "the playlet share text of "+language+" is empty.");
            return "";
        }
        return playletShareText;
    }

    public String getPlayReadyServer() {
        return (String)get("cfg_play_ready_server");
    }

    public String getJSessionId() {
        return (String)get("cfg_j_session_id");
    }

    public boolean getSupportTstv() {
        // Like getGuestNeedLogin, this reads ConfigCenterWrapper and does not use the fetcher,
        // although the key is also among PlayerService's readable keys.
        String tmp = (String)ConfigCenterWrapper.getInstance().get("cfg_top_support_tstv");
        return PlayerConstants.SUPPORT_TSTV.equals(tmp);
    }

    /**
     * When either field is missing, this logs the key and returns null instead of throwing, so
     * callers must handle null.
     */
    private Object get(String key) {
        Object value = null;
        if (consumer != null && fetcher != null) {
            value = fetcher.get(key, consumer);
        }  else {
            Logger.w(TAG, "get failed. consumer or fetcher is null. key is " + key);
        }
        return value;
    }

    /**
     * Mirrors get: writes through the fetcher on behalf of the consumer, or logs the key and does
     * nothing when either is missing.
     */
    private void set(String key, String value) {
        if (consumer != null && fetcher != null) {
            fetcher.set(key, value, consumer);
        } else {
            Logger.w(TAG, "set failed. consumer or fetcher is null. key is " + key);
        }
    }
}
