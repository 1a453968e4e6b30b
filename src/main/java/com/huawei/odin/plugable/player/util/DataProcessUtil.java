/*
 * Static helpers that check and compare PlayerInfo objects and pick which media id to play.
 * isValid requires a content id, a player type and a non-empty media list whose entries all have
 * media ids; isSame compares player type and content id; getMediaId ranks the media entries by
 * stream format and video codec and returns the best match, or null. The public methods return
 * false or null for null input instead of throwing.
 */
package com.huawei.odin.plugable.player.util;

import com.huawei.odin.plugable.player.config.PlayerConstants;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.player.data.MediaInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * process the player info.
 */
public class DataProcessUtil {
    private static final String TAG = "DataProcessUtil";

    /**
     * check if the PlayerInfo is valid or not.
     * @param playerInfo PlayerInfo
     * @return true if valid
     */
    public static boolean isValid(PlayerInfo playerInfo) {
        // Returns at the first failing check with a warning naming it; only passing every check
        // reaches true.
        boolean isValid = false;
        if (playerInfo == null) {
            Logger.w(TAG, "invalid playerInfo, playerInfo is null.");
            return isValid;
        }

        if (StringUtil.isEmpty(playerInfo.getContentId())) {
            Logger.w(TAG, "invalid PlayerInfo, no content id.");
            return isValid;
        }

        if (playerInfo.getPlayerType() == null) {
            Logger.w(TAG, "invalid PlayerInfo, no player type.");
            return isValid;
        }

        List<MediaInfo> mediaInfoList = playerInfo.getMediaInfoList();
        if (mediaInfoList == null || mediaInfoList.isEmpty()) {
            Logger.w(TAG, "invalid PlayerInfo, no media info list.");
            return isValid;
        }

        // One null entry, or one entry with an empty media id, makes the whole PlayerInfo invalid
        // even if other entries are usable.
        for (MediaInfo mediaInfo : mediaInfoList) {
            if (mediaInfo == null) {
                Logger.w(TAG, "invalid PlayerInfo, no media info.");
                return isValid;
            }
            if (StringUtil.isEmpty(mediaInfo.getMediaId())) {
                Logger.w(TAG, "invalid PlayerInfo, no media id.");
                return isValid;
            }
        }

        isValid = true;
        return isValid;
    }

    /**
     * check if two player info is same
     * @param playerInfo1 the first player info
     * @param playerInfo2 the second player info
     * @return true if same, else false
     */
    public static boolean isSame(PlayerInfo playerInfo1, PlayerInfo playerInfo2) {
        boolean isSame = false;
        if (playerInfo1 == null || playerInfo2 == null) {
            Logger.d(TAG, "input playerinfos is null, return false.");
            return isSame;
        }

        // Player types are compared by reference, not with equals.
        if (playerInfo1.getPlayerType() != playerInfo2.getPlayerType()) {
            Logger.d(TAG, "two player's playerType is not the same, return false.");
            return isSame;
        }

        String contentId1 = playerInfo1.getContentId();
        String contentId2 = playerInfo2.getContentId();
        // A null content id on either side gives false even when the player types match.
        if (contentId1 != null && contentId2 != null) {
            isSame = contentId1.equals(contentId2);
        }

        return isSame;
    }

    /**
     * get the media id from player info.
     * @param playerInfo PlayerInfo
     * @return media id
     */
    public static String getMediaId(PlayerInfo playerInfo) {
        // Null PlayerInfo, null list and empty list all give null; otherwise the result is the
        // list overload's choice, which can also be null.
        String mediaId = null;
        if (playerInfo == null) {
            return mediaId;
        }

        List<MediaInfo> mediaInfoList = playerInfo.getMediaInfoList();
        if (mediaInfoList == null || mediaInfoList.isEmpty()) {
            return mediaId;
        }

        mediaId = getMediaId(mediaInfoList);
        return mediaId;
    }

    // Preference order: DASH H.265, HLS H.265, DASH H.264, HLS H.264
    private static String getMediaId(List<MediaInfo> mediaInfos) {
        String mediaId = null;
        // Maps rank to media id, lower rank preferred; a later entry with the same format and
        // codec overwrites an earlier one, so the last one wins.
        Map<Integer, String> mediaInfoMap = new HashMap<>();
        int keyDashH265 = 0;
        int keyHlsH265 = 1;
        int keyDashH264 = 2;
        int keyHlsH264 = 3;
        for (MediaInfo mediaInfo : mediaInfos) {
            String tempId = mediaInfo.getMediaId();
            // Entries with an empty id are skipped here, whereas isValid rejects them.
            if (StringUtil.isEmpty(tempId)) {
                continue;
            }

            String fileFormat = mediaInfo.getFileFormat();
            String videoCodec = mediaInfo.getVideoCodec();
            // The constants are on the left, so a null format or codec simply fails the match;
            // entries of any other format or codec are never recorded.
            if (PlayerConstants.FILE_FORMAT_DASH.equals(fileFormat)) {
                if (PlayerConstants.VIDEO_CODEC_H_265.equals(videoCodec)) {
                    mediaInfoMap.put(keyDashH265, tempId);
                } else if (PlayerConstants.VIDEO_CODEC_H_264.equals(videoCodec)) {
                    mediaInfoMap.put(keyDashH264, tempId);
                }

            } else if (PlayerConstants.FILE_FORMAT_HLS.equals(fileFormat)) {
                if (PlayerConstants.VIDEO_CODEC_H_265.equals(videoCodec)) {
                    mediaInfoMap.put(keyHlsH265, tempId);
                } else if (PlayerConstants.VIDEO_CODEC_H_264.equals(videoCodec)) {
                    mediaInfoMap.put(keyHlsH264, tempId);
                }
            }
        }

        // For example, entries HLS H.264 'a', DASH H.264 'b' and HLS H.265 'c' give 'c', since HLS
        // H.265 is checked before either H.264 entry.
        String dashH265Id = mediaInfoMap.get(keyDashH265);
        if (dashH265Id != null) {
            return dashH265Id;
        }

        String hlsH265Id = mediaInfoMap.get(keyHlsH265);
        if (hlsH265Id != null) {
            return hlsH265Id;
        }

        String dashH264Id = mediaInfoMap.get(keyDashH264);
        if (dashH264Id != null) {
            return dashH264Id;
        }

        String hlsH264Id = mediaInfoMap.get(keyHlsH264);
        if (hlsH264Id != null) {
            return hlsH264Id;
        }

        // Reached when no entry matched a known format and codec pair; mediaId is still null here.
        return mediaId;
    }

}
