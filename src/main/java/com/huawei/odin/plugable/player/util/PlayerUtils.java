/*
 * Static helpers and process-wide state for a video player plugin. Schedule times arrive as
 * yyyyMMddHHmmss strings, and every date check and the progress calculation parse them through
 * parseDateFormatyyyyMMddHHmmss in the default time zone. Channel data is checked by isValid, then
 * turned into a live PlayerInfo by convert, which hands the physical channel list to
 * mediaInfoListToPlayerInfo. Hard-decode support, time-shift support and time-shift length are
 * read from global config or from the first physical channel. M_CONTEXT is read once when the
 * class initialises, so PlayerConfig must already hold the app context before any member here is
 * first touched.
 */
package com.huawei.odin.plugable.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.odin.plugable.player.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.MediaInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;
import com.elrotec.plugable.api.videosdk.data.ChannelPltvCR;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PhysicalChannel;
import com.elrotec.plugable.api.videosdk.data.PlayBill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayerUtils {
    /**
     * 刷新时移节目单的时间间隔，3分钟后刷新一次
     */
    public static final int REFRESH_TSTV_PROGRAM_INTERVAL = 3 * 60 * 1000;
    static final String TAG = "PlayerUtils";
    /**
     * Taken once at class load from PlayerConfig and reused by dip2px and isNetworkAvailable.
     */
    static final Context M_CONTEXT = PlayerConfig.getInstance().getAppContext();
    /**
     * 手机密度和像素比例
     */
    private static final float DIP_PX_PROPORTION = 0.5f;
    /**
     * Process-wide and shared by every caller of the static accessors; stays null until
     * setLastLivePlayerInfo is called.
     */
    private static PlayerInfo mPlayerInfo;
    private static boolean isPlayerLastLive = false;
    private static boolean isTryAgain = false;
    private static boolean isPlayerSettingEnable = true;
    /**
     * Starts at -1 and keeps that value until setCurShortVodPosition stores a position.
     */
    private static int curShortVodPosition = -1;

    /**
     * 设置最后的直播节目
     *
     * @param playerInfo playerInfo
     */
    public static void setLastLivePlayerInfo(PlayerInfo playerInfo) {
        mPlayerInfo = playerInfo;
    }

    /**
     * 获取直播节目
     *
     * @return PlayerInfo
     */
    public static PlayerInfo getLastLivePlayerInfo() {
        return mPlayerInfo;
    }

    /**
     * 设置是否从最后直播切换到其他台
     *
     * @param playerLastLive playerLastLive
     */
    public static void setPlayerLastLive(boolean playerLastLive) {
        isPlayerLastLive = playerLastLive;
    }

    /**
     * 获取最后直播状态
     *
     * @return true 为最后直播，false 为非最后直播
     */
    public static boolean getPlayerLastLive() {
        return isPlayerLastLive;
    }

    /**
     * 是否开启 setting
     *
     * @param isEnable isEnable
     */
    public static void setPlayerSettingEnable(boolean isEnable) {
        isPlayerSettingEnable = isEnable;
    }

    /**
     * 获取是否开启 setting
     *
     * @return boolean
     */
    public static boolean getPlayerSettingEnable() {
        return isPlayerSettingEnable;
    }

    public static boolean isTryAgain() {
        return isTryAgain;
    }

    public static void setIsTryAgain(boolean isTryAgain) {
        PlayerUtils.isTryAgain = isTryAgain;
    }

    public static void setCurShortVodPosition(int curShortVodPosition) {
        PlayerUtils.curShortVodPosition = curShortVodPosition;
    }

    public static int getCurShortVodPosition() {
        return curShortVodPosition;
    }

    /**
     * judge a string isInteger
     *
     * @param str str
     * @return true if str is Integer
     */
    public static boolean isInteger(String str) {
        // The result is true only when Integer.parseInt accepts the whole string, so "-12" and
        // "+5" pass but "3000000000" (beyond int range), "1.5", "" and null all give false.
        boolean isInteger = false;
        try {
            Integer.parseInt(str);
            isInteger = true;
        } catch (NumberFormatException e) {

        }
        return isInteger;
    }

    /**
     * 解析时间字符串
     *
     * @param time yyyyMMddHHmmss格式的字符串
     * @return Date
     */
    public static Date parseDateFormatyyyyMMddHHmmss(String time) {
        // A new formatter on each call keeps concurrent callers from sharing SimpleDateFormat,
        // which is not thread-safe. It uses the default zone and lenient parsing, so out-of-range
        // fields roll over instead of failing. A parse failure is logged and gives null.
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            date = formatTime.parse(time);
        } catch (ParseException ex) {
            Logger.e(TAG, "parseDateFormatyyyyMMddHHmmss, ParseException: " + ex.toString());
        }
        return date;
    }

    /**
     * 解析日期
     *
     * @param time 毫秒值
     * @return string
     */
    public static String parseDateToHHmmss(long time) {
        // The epoch milliseconds are shown as 24-hour time in the default zone; 3723000 ms after
        // local midnight prints 01:02:03.
        Date date = new Date();
        date.setTime(time);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(date);
    }

    /**
     * 解析节目时间
     *
     * @param time yyyyMMddHHmmss格式的字符串
     * @return string
     */
    public static String parseDateToHHmm(String time) {
        // Reparses through parseDateFormatyyyyMMddHHmmss and keeps only hour and minute, so a
        // string ending in 143000 gives "14:30".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = parseDateFormatyyyyMMddHHmmss(time);
        return format.format(date);
    }

    /**
     * 按分隔符拆分字符串，返回第一个非空的片段
     *
     * @param str   源字符串
     * @param split 分离字符
     * @return string
     */
    public static String spliteString(String str, String split) {
        // String.split takes a regex, so separators such as "|" or "." must be escaped by the
        // caller. For example, ",b" splits to ["", "b"] and gives "b", while ",,," splits to an
        // empty array because trailing empties are dropped, and so gives "".
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            String[] strs = str.split(split);
            if (strs.length > 0) {
                for (String tmpStr : strs) {
                    if (!TextUtils.isEmpty(tmpStr)) {
                        return tmpStr;
                    }
                }
                return "";
            } else {
                return "";
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param dpValue DP值
     * @return int
     */
    public static int dip2px(float dpValue) {
        // Density is the scale factor of the app context's display, so 7 dp at density 1.5 gives
        // 10.5 + 0.5 = 11 px.
        final float scale = M_CONTEXT.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 10 dp at density 2.0 gives 20 px.
        return (int) (dpValue * scale + DIP_PX_PROPORTION);
    }

    /**
     * 根据节目的开始时间判断节目是否已经播放
     *
     * @param startTime 开始时间
     * @return 节目是否已经播放
     */
    public static boolean isProgramStart(String startTime) {
        // The comparison is strict, so a start time equal to the current millisecond still counts
        // as not started.
        Date startdate = parseDateFormatyyyyMMddHHmmss(startTime);
        Date nowdate = new Date(System.currentTimeMillis());
        return nowdate.after(startdate);
    }

    /**
     * 根据节目的开始时间和结束时间判断节目是否处于播放状态
     *
     * @param beginTime 开始时间
     * @param endTime   结束时间
     * @return true，正在播放；false，播放结束
     */
    public static boolean isPlaying(String beginTime, String endTime) {
        // Both bounds are exclusive, so at exactly the start or end millisecond the programme is
        // not playing; getCurrentPlayingIndex relies on this check.
        Date startdate = parseDateFormatyyyyMMddHHmmss(beginTime);
        Date enddate = parseDateFormatyyyyMMddHHmmss(endTime);
        Date nowdate = new Date(System.currentTimeMillis());
        return nowdate.before(enddate) && nowdate.after(startdate);
    }

    /**
     * 根据节目的结束时间判断节目是否处于昨天
     *
     * @param endTime 结束时间
     * @return true，昨天的节目；false， 不是昨天的节目
     */
    public static boolean isYesterday(String endTime) {
        // Only the calendar day (yyyy:MM:dd in the default zone) is compared, so the end time's
        // hour has no effect; the same pattern also formats the log line.
        Date enddate = parseDateFormatyyyyMMddHHmmss(endTime);
        Date nowdate = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd");
        Logger.d(TAG, "isYesterday | inDate : " + format.format(enddate) + "nowDate : " + format.format(nowdate));
        // The day after the end date must be today, so a programme that ended on the last day of
        // the previous month counts as yesterday too.
        return format.format(shiftDays(enddate, 1)).equals(format.format(nowdate));
    }

    /**
     * Calendar.add on DAY_OF_MONTH carries into month and year. The result is a new Date, and the
     * argument is left unchanged.
     */
    private static Date shiftDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * 根据节目的结束时间判断节目是否处于当前
     *
     * @param endTime 结束时间
     * @return true，今天的节目；false， 不是今天的节目
     */
    public static boolean isToday(String endTime) {
        // Only the day part is compared, so programmes ending at 00:05 and at 23:55 of the current
        // day both count as today.
        Date endDate = parseDateFormatyyyyMMddHHmmss(endTime);
        Date nowdate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd");
        Logger.d(TAG, "isToday | inDate : " + format.format(endDate) + " , nowDate : " + format.format(nowdate));
        return format.format(endDate).equals(format.format(nowdate));
    }

    /**
     * 根据节目的结束时间判断节目是否处于明天
     *
     * @param endTime 结束时间
     * @return true，明天的节目；false，不是明天的节目
     */
    public static boolean isTomorrow(String endTime) {
        Date enddate = parseDateFormatyyyyMMddHHmmss(endTime);
        Date nowdate = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd");
        Logger.d(TAG, "isTomorrow | inDate : " + format.format(enddate) + "nowDate : " + format.format(nowdate));
        // The day before the end date must be today, so a programme ending on the first day of
        // next month counts as tomorrow too.
        return format.format(shiftDays(enddate, -1)).equals(format.format(nowdate));
    }

    /**
     * 判断当前正在播放的节目播放进度
     *
     * @param programInfo 节目详情
     * @return 播放进度 0-100
     */
    public static int getPlayingProgress(PlayBill programInfo) {
        // The result is 0 for a null bill, a bill not yet started, or one already ended. Inside
        // the window it is elapsed / total time truncated: from 20:00 to 21:00, at 20:45 it is
        // 45/60 = 0.75, giving 75. Because now must be before end, it never reaches 100.
        int progress = 0;
        if (programInfo != null) {
            Date startdate = parseDateFormatyyyyMMddHHmmss(programInfo.getStarttime());
            Date enddate = parseDateFormatyyyyMMddHHmmss(programInfo.getEndtime());
            Date nowdate = new Date(System.currentTimeMillis());
            // Requiring start before end makes the divisor below positive, so the ratio cannot be
            // infinite or NaN.
            if (startdate.before(enddate) && startdate.before(nowdate) && nowdate.before(enddate)) {
                double now = nowdate.getTime() - startdate.getTime();
                double all = enddate.getTime() - startdate.getTime();
                progress = (int) ((now / all) * 100);
            }
        }
        return progress;
    }

    /**
     * 找到节目列表中正在播放的节目的索引位置
     *
     * @param programList 节目列表
     * @return 正在播放的节目的索引位置， -1表示未找到
     */
    public static int getCurrentPlayingIndex(List<PlayBill> programList) {
        // Returns the first matching index only, even if overlapping bills also match; null
        // entries are skipped.
        if (programList != null && !programList.isEmpty()) {
            for (int i = 0; i < programList.size(); i++) {
                PlayBill playBill = programList.get(i);
                if (playBill != null && isPlaying(playBill.getStarttime(), playBill.getEndtime())) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * 往直播播放器中放入的ChannelData是否合法。
     * 合法的规则：
     * （1）ChannelData不能为空
     * （2）ChannelData中的CurrentPlayBill不能为空
     * （3）ChannelData中的逻辑频道信息不能为空
     * （4）逻辑频道信息中的ContentId不能为空
     * （5）逻辑频道信息中的物理频道列表不能为空
     * （6）物理频道列表中的第一个物理频道的MediaId不能为空
     *
     * @param channelData channelData
     * @return true，合法；false，不合法
     */
    public static boolean isValid(ChannelData channelData) {
        // The rules are checked in the listed order, and only the first failure is logged. A
        // content id or media id that is empty but non-null passes, and only the first physical
        // channel is examined.
        boolean isValid = true;
        if (channelData == null) {
            Logger.d(TAG, "invalid channelData, channelData is null");
            isValid = false;
        } else if (channelData.getCurrentPlayBill() == null) {
            Logger.d(TAG, "invalid channelData, CurrentPlayBill is null");
            isValid = false;
        } else {
            LogicalChannel logicalChannel = channelData.getLogicalChannel();
            if (logicalChannel == null) {
                Logger.d(TAG, "invalid channelData, LogicalChannel is null");
                isValid = false;
            } else if (logicalChannel.getContentId() == null) {
                Logger.d(TAG, "invalid channelData, LogicalChannel's content id is null");
                isValid = false;
            } else {
                List<PhysicalChannel> physicalChannelList = logicalChannel.getPhysicalChannels();
                if (physicalChannelList == null || physicalChannelList.isEmpty()) {
                    Logger.d(TAG, "invalid channelData, physicalChannelList is null or empty");
                    isValid = false;
                } else {
                    PhysicalChannel physicalChannel = physicalChannelList.get(0);
                    if (physicalChannel.getMediaId() == null) {
                        Logger.d(TAG, "invalid channelData, physicalChannel's MediaId is null");
                        isValid = false;
                    } else {
                        isValid = true;
                    }
                }
            }
        }
        return isValid;
    }


    /**
     * 把入参的节目单信息，按指定格式返回字符串
     *
     * @param playBill playBill
     * @return String
     */
    public static String parseProgramInfo(PlayBill playBill) {
        // The output is the start time as HH:mm, a space and the bill name, for example "14:30
        // News".
        if (playBill == null) {
            return "";
        }
        String startTimeValue = playBill.getStarttime();
        if (startTimeValue != null) {
            startTimeValue = parseDateToHHmm(startTimeValue);
        }
        return startTimeValue + " " + playBill.getName();
    }

    /**
     * 把入参的频道信息，转化为播放器需要的信息
     *
     * @param mChannelData 需要转换的频道数据
     * @return playerinfo
     */
    public static PlayerInfo convert(ChannelData mChannelData) {
        // Returns null when the channel data or its logical channel is null. A missing current or
        // next bill leaves empty strings rather than null. Start times are copied raw in
        // yyyyMMddHHmmss form, not reformatted.
        PlayerInfo playerInfo = null;
        String channelName;
        String curProgramStartTime;
        String curProgramName;
        String nextProgram;
        String nextProgramStartTime;

        if (mChannelData == null) {
            Logger.w(TAG, "convert channelData, channelData is null.");
        } else {
            LogicalChannel logicalChannel = mChannelData.getLogicalChannel();
            PlayBill curPlaybill = mChannelData.getCurrentPlayBill();
            PlayBill nextPlaybill = mChannelData.getNextPlayBill();
            curProgramName = "";
            curProgramStartTime = "";
            nextProgram = "";
            nextProgramStartTime = "";

            if (curPlaybill != null) {
                curProgramName = curPlaybill.getName();
                curProgramStartTime = curPlaybill.getStarttime();
            }
            if (nextPlaybill != null) {
                nextProgram = nextPlaybill.getName();
                nextProgramStartTime = nextPlaybill.getStarttime();
            }
            if (logicalChannel != null) {
                channelName = logicalChannel.getName();

                PlayerInfo livePlayerInfo = PlayerInfo.create(PlayerType.Live);
                String contentId = logicalChannel.getContentId();
                livePlayerInfo.setContentId(contentId);

                // Because both arguments are non-null here, the same livePlayerInfo comes back
                // filled with the media list, so playerInfo cannot be null below.
                playerInfo = mediaInfoListToPlayerInfo(livePlayerInfo, logicalChannel, TAG);
                ChannelInfo mChannelInfo = new ChannelInfo();
                mChannelInfo.setChanNo(logicalChannel.getChanNo());
                mChannelInfo.setCurProgramName(curProgramName);
                mChannelInfo.setCurProgramStartTime(curProgramStartTime);
                mChannelInfo.setNextProgramName(nextProgram);
                mChannelInfo.setNextProgramStartTime(nextProgramStartTime);
                mChannelInfo.setChannelName(channelName);

                playerInfo.setChannelInfo(mChannelInfo);

                playerInfo.setPlayerType(PlayerType.Live);
            } else {
                Logger.w(TAG, "convert channelData, logicalChannel is null.");
            }
        }
        return playerInfo;
    }

    /**
     * 将physicalChannelList转化成playerui所需要的mediaInfoList
     *
     * @param playerInfo      将mediaInfoList放入组装成功的playerinfo
     * @param logicalChannel  频道信息
     * @param tag             调用位置的Tag，用于打印log
     * @return playerInfo
     */
    public static PlayerInfo mediaInfoListToPlayerInfo(PlayerInfo playerInfo, LogicalChannel logicalChannel, String tag) {
        // Builds one MediaInfo per physical channel, in list order, copying the media id, file
        // format and video codec into the given PlayerInfo. A missing channel list yields an empty
        // list instead of null. If either argument is null, playerInfo is returned untouched,
        // possibly null.
        List<MediaInfo> mediaInfoList;
        if (logicalChannel != null && playerInfo != null) {
            List<PhysicalChannel> phyChannelList = logicalChannel.getPhysicalChannels();
            if (phyChannelList == null || phyChannelList.isEmpty()) {
                Logger.w(tag, "mediaInfoListToPlayerInfo, phyChannelList is null or empty.");
                mediaInfoList = new ArrayList<>();
                playerInfo.setMediaInfoList(mediaInfoList);
            } else {
                mediaInfoList = new ArrayList<>();
                MediaInfo mediaInfo;
                for (PhysicalChannel physicalChannel : phyChannelList) {
                    mediaInfo = new MediaInfo();
                    mediaInfo.setMediaId(physicalChannel.getMediaId());
                    mediaInfo.setFileFormat(physicalChannel.getFileFormat());
                    mediaInfo.setVideoCodec(physicalChannel.getVideoCodec());
                    mediaInfoList.add(mediaInfo);
                }
                playerInfo.setMediaInfoList(mediaInfoList);
            }
        }
        return playerInfo;
    }

    /**
     * 网络连通状态
     *
     * @return true，连通；false，断开
     */
    public static boolean isNetworkAvailable() {
        // Returns false when the service is absent, no network is active or the active network is
        // not connected.
        ConnectivityManager connectivityManage = (ConnectivityManager) M_CONTEXT
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManage != null) {
            NetworkInfo net = connectivityManage.getActiveNetworkInfo();
            return net != null && net.isConnected();
        }
        return false;
    }

    /**
     * 是否支持硬解码。考虑直播和点播的场景。
     * 硬解码配置的key值采用"vod|live"的格式。
     * 只有恰好配置了一项且key精确匹配时才使用该配置，否则返回false。
     *
     * @param playerType playerType
     * @return supportHardDecode
     */
    public static boolean isSupportHardDecode(PlayerType playerType) {
        // Worked case: config {"vod|live" -> "ModelA,ModelB"} with PlayerType.VOD picks "vod". The
        // key contains it, and splitting on "|" gives ["vod", "live"], an exact match. The device
        // qualifies if Build.MODEL is a substring of the value, so "ModelA" passes. Any map
        // without exactly one entry gives false.
        boolean supportHardDecode = false;
        Map<String, String> hardDecodeDeviceMap = GlobalConfigWrapper.getInstance().getSupportHardDecodeDivices();
        if (hardDecodeDeviceMap == null || hardDecodeDeviceMap.size() == 0) {
            Logger.d(TAG, "hardDecodeDeviceMap is empty, return false.");
            return supportHardDecode;

        } else if (hardDecodeDeviceMap.size() > 1) {
            Logger.d(TAG, "hardDecodeDeviceMap is more than one, return false.");
            return supportHardDecode;
        }

        // The size check above guarantees exactly one entry, so the loop leaves key and value
        // holding that entry.
        Iterator<Map.Entry<String, String>> iterator = hardDecodeDeviceMap.entrySet().iterator();
        Map.Entry<String, String> entry;
        String key = "";
        String value = "";
        while (iterator.hasNext()) {
            entry = iterator.next();
            key = entry.getKey();
            value = entry.getValue();
        }

        // Any type that is neither Live nor one of the VOD types falls back to the "live" setting.
        String containValue = "live";
        if (PlayerType.Live == playerType) {
            containValue = "live";
        } else if (isVodPlayer(playerType)) {
            containValue = "vod";
        } else {
            Logger.d(TAG, "Input playerType is unknown, use default live setting, playerType:" + playerType);
        }
        // The contains test only filters quickly; the split below rejects keys like "livex|vod2",
        // which contain "live" without having it as a whole segment.
        if (TextUtils.isEmpty(key) || !key.contains(containValue)) {
            Logger.d(TAG, "key is empty or not contains video, return false.");
            return supportHardDecode;
        }
        boolean isExactMatch = false;

        // The pipe is escaped because String.split treats its argument as a regex and a bare "|"
        // would split between every character.
        String[] keys = key.split("\\|");
        for (int i = 0; i < keys.length; i++) {
            String splitKey = keys[i];
            if (splitKey.equals(containValue)) {
                isExactMatch = true;
                break;
            }
        }
        if (!isExactMatch) {
            Logger.d(TAG, "Exact match live is failed, return false.");
            return supportHardDecode;
        }

        if (TextUtils.isEmpty(value)) {
            Logger.d(TAG, "value is empty, return false.");
            return supportHardDecode;
        }
        supportHardDecode = false;
        // String.valueOf turns a null model into the text "null" instead of throwing; the value is
        // matched as a substring, not as a list item.
        String phoneModel = String.valueOf(Build.MODEL);
        if (value.contains(phoneModel)) {
            supportHardDecode = true;
        }
        Logger.d(TAG, "supportHardDecode :" + supportHardDecode);
        return supportHardDecode;
    }

    /**
     * Return true if is vod.
     *
     * @param playerType playerType
     * @return true if is vod player type
     */
    public static boolean isVodPlayer(PlayerType playerType) {
        // Catch-up TV counts as VOD here, so isSupportHardDecode uses the "vod" key for catch-up
        // playback too.
        boolean isVod = false;
        if (PlayerType.SHORT_VOD == playerType || PlayerType.VOD == playerType || PlayerType.CATCHUP_TV == playerType) {
            isVod = true;
        }
        Logger.d(TAG, "isVodPlayer :" + isVod);
        return isVod;
    }

    /**
     * Only PlayerType.Live counts; every call logs the outcome.
     */
    public static boolean isLivePlayer(PlayerType playerType) {
        boolean isLive = false;
        if (PlayerType.Live == playerType) {
            isLive = true;
        }
        Logger.d(TAG, "isLivePlayer :" + isLive);
        return isLive;
    }

    /**
     * Return true if is catchupTv.
     *
     * @param playerType playerType
     * @return true if is catchupTv player type
     */
    public static boolean isCatchupTvPlayer(PlayerType playerType) {
        boolean isCatchupTv = false;
        if (PlayerType.CATCHUP_TV == playerType) {
            isCatchupTv = true;
        }
        return isCatchupTv;
    }

    /**
     * 将秒数转化为时间字符串,00:00
     *
     * @param time time seconds
     * @return String 00:00
     */
    public static String secToTime(int time) {
        // Seconds become mm:ss: 125 gives "02:05" and 3725 gives "62:05". The minute part is
        // capped at 999 while seconds still show, so 60000 s (1000 min) gives "999:00". Zero or
        // negative input gives "00:00".
        String timeStr;
        int minute;
        int second;
        if (time <= 0) {
            return "00:00";
        } else {
            minute = time / 60;
            second = time % 60;
            if (minute <= 999) {
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                timeStr = "999:" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * 格式化分，秒
     *
     * @param time 小于10的前面补0
     * @return String
     */
    private static String unitFormat(int time) {
        // Pads 0 through 9 to two digits; secToTime passes only non-negative values, so negatives
        // never reach here from it.
        String retStr;
        if (time >= 0 && time < 10) {
            retStr = "0" + Integer.toString(time);
        } else {
            retStr = "" + time;
        }
        return retStr;
    }

    /**
     * 获取频道图标
     *
     * @param channelData channelData
     * @return pic url
     */
    public static String getChannelPicByChannelData(ChannelData channelData) {
        // Prefers the current bill's poster and falls back to the logical channel's logo URL when
        // there is no current bill or no poster. In both cases it keeps the first non-empty
        // comma-separated piece, and it gives "" when neither source exists.
        String playbillPic;

        if (channelData == null) {
            playbillPic = "";
        } else {
            PlayBill currentPlayBill = channelData.getCurrentPlayBill();
            if (currentPlayBill == null || currentPlayBill.getPicture().getPoster() == null) {
                LogicalChannel logicalChannel = channelData.getLogicalChannel();
                if (logicalChannel == null) {
                    playbillPic = "";
                } else {
                    if (logicalChannel.getLogo() == null) {
                        playbillPic = "";
                    } else {
                        playbillPic = spliteString(logicalChannel.getLogo().getUrl(), ",");
                    }
                }
            } else {
                playbillPic = PlayerUtils.spliteString(currentPlayBill.getPicture().getPoster(), ",");
            }
        }
        return playbillPic;
    }

    /**
     * 该直播频道是否支持时移功能
     *
     * @param channelData channelData
     * @return result
     */
    public static boolean isSupportChannelTstv(ChannelData channelData) {
        // Time shift is treated as supported by default. Any non-null channel data returns true
        // unless the first physical channel's pltv settings hold "0" in E or Va. A missing logical
        // channel, an empty channel list or a null first channel all still give true.
        boolean result = false;
        if (channelData != null) {
            LogicalChannel logicalChannel = channelData.getLogicalChannel();
            if (logicalChannel != null) {
                List<PhysicalChannel> physicalChannelList = logicalChannel.getPhysicalChannels();
                if (!ArrayUtils.isEmpty(physicalChannelList)) {
                    PhysicalChannel physicalChannel = physicalChannelList.get(0);
                    if (physicalChannel != null) {
                        ChannelPltvCR channelPltvCR = physicalChannel.getPltvCR();
                        String playbillEnable = channelPltvCR.getE();
                        String playbillValid = channelPltvCR.getVa(); // VA Valid
                        if ("0".equals(playbillEnable)
                                || "0".equals(playbillValid)) {
                            return false;
                        }
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * 该直播频道的时移功能时长
     *
     * @param channelData channelData
     * @return length
     */
    public static int getTstvLength(ChannelData channelData) {
        // L is read as seconds and returned in milliseconds when it lies between 1 and 7199;
        // "1800" gives 1800000. Any other case, including 0, negative values, 7200 or above, or
        // missing data, falls back to 2 hours, which is 7200000 ms.
        if (channelData != null) {
            LogicalChannel logicalChannel = channelData.getLogicalChannel();
            if (logicalChannel != null) {
                List<PhysicalChannel> physicalChannelList = logicalChannel.getPhysicalChannels();
                if (!ArrayUtils.isEmpty(physicalChannelList)) {
                    PhysicalChannel physicalChannel = physicalChannelList.get(0);
                    if (physicalChannel != null) {
                        ChannelPltvCR channelPltvCR = physicalChannel.getPltvCR();
                        String pltvLengthStr = channelPltvCR.getL();
                        int pltvLengthVal = MathUtils.parseInt(pltvLengthStr);
                        if (pltvLengthVal > 0 && pltvLengthVal < 2 * 60 * 60) {
                            return pltvLengthVal * 1000;
                        }
                    }
                }
            }
        }
        return 2 * 60 * 60 * 1000;
    }
}
