package com.elrotec.plugable.api.videosdk.server;

import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.ChannelPltvCR;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PhysicalChannel;
import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.elrotec.plugable.api.videosdk.data.Picture;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubdata.StubData;

/**
 * Stand-in for the server's content store, shared by the stand-in video SDK and live-video
 * services: reads stubs/data/catalogue.json (categories, live channels with their daily programme
 * slots, catch-up programmes, VODs, short videos and the daily play allowance).
 */
public class Catalogue {
    /** A playable content: its play URL per media id, product id and access flags. */
    public static class Content {
        final Map<String, String> playUrls = new HashMap<>();

        final String productId;

        final boolean needsLogin;

        final boolean areaBlocked;

        final boolean needsSubscription;

        Content(JSONObject json) {
            productId = json.optString("productId", null);
            needsLogin = json.optBoolean("needsLogin");
            areaBlocked = json.optBoolean("areaBlocked");
            needsSubscription = json.optBoolean("needsSubscription");
        }
    }

    private final List<Category> categories = new ArrayList<>();

    private final Map<String, List<String>> categoryChannels = new HashMap<>();

    private final Map<String, LogicalChannel> channels = new HashMap<>();

    private final Map<String, JSONArray> playBillSlots = new HashMap<>();

    private final Map<String, Content> contents = new HashMap<>();

    private final JSONObject playLimit;

    public Catalogue() {
        JSONObject json = StubData.json("catalogue.json");
        JSONArray cats = json.optJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            JSONObject cat = cats.optJSONObject(i);
            String id = cat.optString("id");
            categories.add(new Category(id, cat.optString("name")));
            List<String> ids = new ArrayList<>();
            JSONArray chans = cat.optJSONArray("channels");
            for (int j = 0; j < chans.length(); j++) {
                ids.add(chans.optString(j));
            }
            categoryChannels.put(id, ids);
        }
        JSONArray chans = json.optJSONArray("channels");
        for (int i = 0; i < chans.length(); i++) {
            addChannel(chans.optJSONObject(i));
        }
        for (String kind : new String[] {"catchup", "vods", "shortVideos"}) {
            JSONArray items = json.optJSONArray(kind);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                Content content = new Content(item);
                content.playUrls.put(item.optString("mediaId"), item.optString("playUrl"));
                contents.put(item.optString("contentId"), content);
            }
        }
        playLimit = json.optJSONObject("playLimit");
    }

    private void addChannel(JSONObject json) {
        String contentId = json.optString("contentId");
        Content content = new Content(json);
        List<PhysicalChannel> physicals = new ArrayList<>();
        JSONArray array = json.optJSONArray("physicalChannels");
        for (int i = 0; i < array.length(); i++) {
            JSONObject phy = array.optJSONObject(i);
            JSONObject cr = phy.optJSONObject("pltvCR");
            physicals.add(new PhysicalChannel(phy.optString("mediaId"), phy.optString("fileFormat"),
                    phy.optString("videoCodec"),
                    new ChannelPltvCR(cr.optString("e"), cr.optString("va"), cr.optString("l"))));
            content.playUrls.put(phy.optString("mediaId"), phy.optString("playUrl"));
        }
        channels.put(contentId, new LogicalChannel(contentId, json.optString("name"),
                json.optString("chanNo"), json.optString("price"),
                new Picture(null, json.optString("logo", null)), physicals));
        playBillSlots.put(contentId, json.optJSONArray("playBills"));
        contents.put(contentId, content);
    }

    public List<Category> getCategories() {
        return categories;
    }

    /** The channel ids of a category, or null for an unknown category. */
    public List<String> getChannelIds(String categoryId) {
        return categoryChannels.get(categoryId);
    }

    public LogicalChannel getChannel(String contentId) {
        return channels.get(contentId);
    }

    public Content getContent(String contentId) {
        return contents.get(contentId);
    }

    /**
     * The channel's play bills for today: each slot starts at its HH:mm today and ends where the
     * next slot starts, the last one at midnight.
     */
    public List<PlayBill> getPlayBillsToday(String channelId) {
        JSONArray slots = playBillSlots.get(channelId);
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(System.currentTimeMillis());
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        List<PlayBill> bills = new ArrayList<>();
        for (int i = 0; i < slots.length(); i++) {
            JSONObject slot = slots.optJSONObject(i);
            String end = i + 1 < slots.length() ? slots.optJSONObject(i + 1).optString("start") : "24:00";
            bills.add(new PlayBill(slot.optString("id"), slot.optString("name"),
                    stamp(midnight, slot.optString("start")), stamp(midnight, end),
                    new Picture(slot.optString("poster", null), null)));
        }
        return bills;
    }

    private static String stamp(Calendar midnight, String hhmm) {
        Calendar time = (Calendar) midnight.clone();
        String[] parts = hhmm.split(":");
        time.add(Calendar.MINUTE, Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]));
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(time.getTime());
    }

    public int getDailyAllowanceSeconds() {
        return playLimit.optInt("dailyAllowanceSeconds");
    }

    public int getReportCycleSeconds() {
        return playLimit.optInt("reportCycleSeconds");
    }

    public String getServerTimeZone() {
        return playLimit.optString("serverTimeZone");
    }
}
