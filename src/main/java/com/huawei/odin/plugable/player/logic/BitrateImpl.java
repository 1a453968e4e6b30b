/*
 * Turns the bitrates a player reports into named quality tiers, offers them to the UI and applies
 * a chosen tier back to the player. getInstance reuses one shared object but re-reads the player
 * on each call: initPlayerBitrate rebuilds a [min, max] range for each tier from video heights,
 * and initCurrentBitrate records the bitrate now playing. getSupportBitrateTypes and
 * getCurrentBitrateType read those ranges to build an ordered tier list. setBitrate turns a tier
 * name back into player properties and saves the name in PlayerConfig, where sortBitrateList later
 * reads it.
 */
package com.huawei.odin.plugable.player.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.elrotec.framework.plugable.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BitrateImpl {

    private static final String TAG = BitrateImpl.class.getName();

    /**
     * Overwritten with the config-center value on every isBlackListPhone call.
     */
    private static String mDevices = "";

    //video height thresholds
    private static final int SD_VIDEO_HEIGHT = 300;
    /**
     * Tiers are split by upper bound: below 300 is LD, below 600 SD, below 900 HD, below 1400 UHD
     * (the BlueRay arrays), below 2016 2K, and anything taller 4K.
     */
    private static final int HD_VIDEO_HEIGHT = 600;
    private static final int BLUE_RAY_VIDEO_HEIGHT = 900;
    private static final int VIDEO_HEIGHT_2K = 1400;
    private static final int VIDEO_HEIGHT_4K = 2016;

    private static final int LD_VIDEO_HEIGHT = 270;

    private static final int TEMP_BITRATE_SIZE = 2;

    private static BitrateImpl instance = null;

    /**
     * Each array is a [min, max] bitrate pair for one tier; [0, 0] means the stream has no bitrate
     * in that tier.
     */
    private int[] tempBitrateAuto = new int[TEMP_BITRATE_SIZE];
    private int[] tempBitrateLD = new int[TEMP_BITRATE_SIZE];
    private int[] tempBitrateSD = new int[TEMP_BITRATE_SIZE];
    private int[] tempBitrateHD = new int[TEMP_BITRATE_SIZE];
    private int[] tempBitrateBlueRay = new int[TEMP_BITRATE_SIZE];
    private int[] tempBitrate2K = new int[TEMP_BITRATE_SIZE];
    private int[] tempBitrate4K = new int[TEMP_BITRATE_SIZE];

    /**
     * Bitrate now playing. It keeps its value from an earlier call when the player is null or does
     * not report an Integer.
     */
    private int currentBitrate = 0;

    private BitrateImpl() {
    }

    /**
     * Creates the shared object on the first call. Every call then wipes and recomputes the tier
     * ranges for the given player and reads its current bitrate, so the other methods describe the
     * player passed most recently.
     */
    public static BitrateImpl getInstance(DmpPlayer player, Context ctx) {
        if (instance == null) {
            instance = new BitrateImpl();
        }

        instance.initPlayerBitrate(player, ctx);
        instance.initCurrentBitrate(player);
        return instance;
    }


    /**
     * Finds the first tier whose (min, max] range holds currentBitrate. A value at or below LD's
     * minimum counts as LD, and a tier left at [0, 0] can never match, because 0 < x and 0 >= x
     * cannot both hold. The 2K and 4K ranges are not checked, so a bitrate there, or in a gap
     * between tiers, gives null: with LD [400, 800] and SD [1200, 1500], a bitrate of 1000 returns
     * null.
     */
    public String getCurrentBitrateType() {
        String currentBitrateType = null;
        if (currentBitrate <= tempBitrateLD[0]) {
            currentBitrateType = "LD";
            Logger.d(TAG, "currentBitrate:" + currentBitrate + ", is lower than:" + tempBitrateSD[0]);
        } else if (tempBitrateLD[0] < currentBitrate && tempBitrateLD[1] >= currentBitrate) {
            currentBitrateType = "LD";
        } else if (tempBitrateSD[0] < currentBitrate && tempBitrateSD[1] >= currentBitrate) {
            currentBitrateType = "SD";
        } else if (tempBitrateHD[0] < currentBitrate && tempBitrateHD[1] >= currentBitrate) {
            currentBitrateType = "HD";
        } else if (tempBitrateBlueRay[0] < currentBitrate && tempBitrateBlueRay[1] >= currentBitrate) {
            currentBitrateType = "UHD";
        } else {
            Logger.i(TAG, "getCurrentBitrateType, no supported bitrate type: " + currentBitrate);
        }
        return currentBitrateType;
    }

    /**
     * Reports a tier only when its range was filled; initPlayerBitrate sets both ends of a pair
     * together, so checking [0] or [1] gives the same answer. 2K and 4K are never offered.
     */
    public List<String> getSupportBitrateTypes() {
        Logger.d(TAG, "getSupportBitrateTypes..... ");
        List<String> bitrateTypeList = new ArrayList<>();
        if (isSupportLD()) {
            bitrateTypeList.add("LD");
        }
        if (isSupportSD()) {
            bitrateTypeList.add("SD");
        }
        if (isSupportHD()) {
            bitrateTypeList.add("HD");
        }
        if (isSupportBlueRay()) {
            bitrateTypeList.add("UHD");
        }
        return sortBitrateList(bitrateTypeList);
    }

    /**
     * Puts one preferred entry first and the rest after it in LD, SD, HD, UHD, AUTO order,
     * dropping duplicates. For example, with LD, SD and HD found, AUTO supported, a saved choice
     * of HD and a current type of SD, the result is SD, LD, HD, AUTO.
     */
    private List<String> sortBitrateList(List<String> bitrateTypeList) {
        Logger.d(TAG, "sortBitrateList..... ");
        List<String> sortedBitrateTypeList = new ArrayList<>();
        // With fewer than two tiers there is nothing to choose between, so AUTO is not added
        // either.
        if (bitrateTypeList.isEmpty() || bitrateTypeList.size() == 1) {
            sortedBitrateTypeList.addAll(bitrateTypeList);
            return sortedBitrateTypeList;
        }

        boolean isSupportAuto = isSupportAuto();
        if (isSupportAuto) {
            bitrateTypeList.add("AUTO");
        }
        String selectedBitrateType = PlayerConfig.getInstance().getSelectedBitrate();
        String currentBitrateType = getCurrentBitrateType();
        Logger.i(TAG, "sortBitrateList, selectedBitrateType is " + selectedBitrateType + ", currentBitrateType is " + currentBitrateType + ", isSupportAuto: " + isSupportAuto);

        // A saved AUTO wins only while AUTO is still supported. Any other saved tier is ignored in
        // favour of the tier actually playing, and AUTO leads only when the current bitrate fits
        // no tier.
        if (selectedBitrateType != null && "AUTO".equals(selectedBitrateType) && isSupportAuto) {
            sortedBitrateTypeList.add(selectedBitrateType);
        } else if (currentBitrateType != null) {
            sortedBitrateTypeList.add(currentBitrateType);
        } else if (isSupportAuto) {
            sortedBitrateTypeList.add("AUTO");
        }

        for (String bitrateType : bitrateTypeList) {
            if (!sortedBitrateTypeList.contains(bitrateType)) {
                sortedBitrateTypeList.add(bitrateType);
            }
        }

        return sortedBitrateTypeList;
    }

    /**
     * Maps the name to a tier range and widens it by 100 on each side, so HD [1500, 2500] sets the
     * player minimum to 1400, the maximum to 2600 and the smooth-switch bandwidth to 1500. The
     * name is then saved for sortBitrateList to read back.
     */
    public void setBitrate(DmpPlayer player, String bitrateName) {
        Logger.d(TAG, "setBitrate bitrate name = " + bitrateName);

        int minRate = 0;
        int maxRate = 0;

        int deviation = 100;

        if (bitrateName.equals("AUTO")) {
            minRate = tempBitrateAuto[0];
            maxRate = tempBitrateAuto[1];
        } else if (bitrateName.equals("LD")) {
            minRate = tempBitrateLD[0];
            maxRate = tempBitrateLD[1];
        } else if (bitrateName.equals("SD")) {
            minRate = tempBitrateSD[0];
            maxRate = tempBitrateSD[1];
        } else if (bitrateName.equals("HD")) {
            minRate = tempBitrateHD[0];
            maxRate = tempBitrateHD[1];
        } else if (bitrateName.equals("UHD")) {
            minRate = tempBitrateBlueRay[0];
            maxRate = tempBitrateBlueRay[1];
        } else if (bitrateName.equals("2K")) {
            minRate = tempBitrate2K[0];
            maxRate = tempBitrate2K[1];
        }

        Logger.d(TAG, "setBitrate minRate = " + minRate + " maxRate = " + maxRate);

        player.setProperties(HASetParam.MIN_PLAYER_BITRATE, minRate - deviation);
        player.setProperties(HASetParam.MAX_PLAYER_BITRATE, maxRate + deviation);
        player.setProperties(HASetParam.SWITCH_BANDWIDTH_SMOOTH, minRate);

        PlayerConfig.getInstance().setSelectedBitrate(bitrateName);

        Logger.d(TAG, "setBitrate success: player:" + player);
    }

    private void initCurrentBitrate(DmpPlayer player) {
        if (player != null) {
            Object obj = player.getProperties(HAGetParam.PLAY_BITRATE);
            if (obj != null && obj instanceof Integer) {
                currentBitrate = (int) obj;
            }
            Logger.d(TAG, "initCurrentBitrate: " + currentBitrate);
        }
    }

    private void initPlayerBitrate(DmpPlayer player, Context ctx) {
        Logger.d(TAG, "initPlayerBitrate with player :" + player + ", ctx:" + ctx);
        // Zeroes every range first because the shared object is reused; without this, a tier found
        // in an earlier stream would still be reported for one that lacks it.
        for (int i = 0; i < TEMP_BITRATE_SIZE; i++) {
            tempBitrateAuto[i] = 0;
            tempBitrateLD[i] = 0;
            tempBitrateSD[i] = 0;
            tempBitrateHD[i] = 0;
            tempBitrateBlueRay[i] = 0;
            tempBitrate2K[i] = 0;
            tempBitrate4K[i] = 0;
        }
        int maxHeight = 0;

        if (player != null) {
            int[] media_bitrates = (int[]) player.getProperties(HAGetParam.MEDIA_BITRATES);
            Logger.d(TAG, "get media bitrate array: " + Arrays.toString(media_bitrates));
            if (media_bitrates != null && media_bitrates.length >= 1) {
                // Sorting ascending in place makes the first bitrate placed in a tier its minimum
                // and each later one its new maximum. It also makes element 0 the overall lowest,
                // which becomes AUTO's minimum.
                Arrays.sort(media_bitrates);
                tempBitrateAuto[0] = media_bitrates[0];

                boolean isPhoneSupport2K = isPhoneSupport2K(ctx);
                for (int i = 0; i < media_bitrates.length; i++) {
                    // Each bitrate is placed by the height the player reports for it. For example,
                    // sorted bitrates 800, 1500 and 3000 at heights 240, 480 and 720 give LD [800,
                    // 800], SD [1500, 1500] and HD [3000, 3000].
                    int height = player.getVideoHeightByBitrate(media_bitrates[i]);
                    Logger.d(TAG, "bitrate to height, bitrate is " + media_bitrates[i] + ", height is " + height);
                    if (height < SD_VIDEO_HEIGHT) {
                        // A [0] of zero marks a tier not yet filled, so the first bitrate placed
                        // in it sets both ends.
                        if (tempBitrateLD[0] == 0) {
                            tempBitrateLD[0] = media_bitrates[i];
                            tempBitrateLD[1] = media_bitrates[i];
                        } else {
                            tempBitrateLD[1] = media_bitrates[i];
                        }
                    } else if (height < HD_VIDEO_HEIGHT) {
                        if (tempBitrateSD[0] == 0) {
                            tempBitrateSD[0] = media_bitrates[i];
                            tempBitrateSD[1] = media_bitrates[i];
                        } else {
                            tempBitrateSD[1] = media_bitrates[i];
                        }
                    } else if (height < BLUE_RAY_VIDEO_HEIGHT) {
                        if (tempBitrateHD[0] == 0) {
                            tempBitrateHD[0] = media_bitrates[i];
                            tempBitrateHD[1] = media_bitrates[i];
                        } else {
                            tempBitrateHD[1] = media_bitrates[i];
                        }
                    } else if (height < VIDEO_HEIGHT_2K) {
                        if (tempBitrateBlueRay[0] == 0) {
                            tempBitrateBlueRay[0] = media_bitrates[i];
                            tempBitrateBlueRay[1] = media_bitrates[i];
                        } else {
                            tempBitrateBlueRay[1] = media_bitrates[i];
                        }
                    } else if (height < VIDEO_HEIGHT_4K) {
                        if (tempBitrate2K[0] == 0) {
                            tempBitrate2K[0] = media_bitrates[i];
                            tempBitrate2K[1] = media_bitrates[i];
                        } else {
                            tempBitrate2K[1] = media_bitrates[i];
                        }
                    } else {
                        if (tempBitrate4K[0] == 0) {
                            tempBitrate4K[0] = media_bitrates[i];
                            tempBitrate4K[1] = media_bitrates[i];
                        } else {
                            tempBitrate4K[1] = media_bitrates[i];
                        }
                    }
                    if (height > maxHeight) {
                        maxHeight = height;
                    }
                }
                // On a screen whose shorter side is at least 1400 pixels, AUTO's ceiling is the 2K
                // maximum. That value stays 0 when the stream has no 2K bitrate, so the fallback
                // below still runs.
                if (isPhoneSupport2K) {
                    Logger.d(TAG, "isPhoneSupport2K: " + isPhoneSupport2K);
                    tempBitrateAuto[1] = tempBitrate2K[1];
                }
                // Falls back to the highest filled tier from UHD down to LD, and finally to the
                // lowest bitrate; the 4K tier never sets the ceiling. With the example above on a
                // smaller screen, AUTO becomes [800, 3000].
                if (tempBitrateAuto[1] == 0) {
                    tempBitrateAuto[1] = tempBitrateBlueRay[1];
                    if (tempBitrateAuto[1] == 0) {
                        tempBitrateAuto[1] = tempBitrateHD[1];
                        if (tempBitrateAuto[1] == 0) {
                            tempBitrateAuto[1] = tempBitrateSD[1];
                            if (tempBitrateAuto[1] == 0) {
                                tempBitrateAuto[1] = tempBitrateLD[1];
                                if (tempBitrateAuto[1] == 0) {
                                    tempBitrateAuto[1] = tempBitrateAuto[0];
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * AUTO is offered only above API level 19 and on models not listed in the config-center entry.
     */
    public boolean isSupportAuto() {
        return !isBlackListPhone() && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }

    private boolean isBlackListPhone() {
        mDevices = (String) ConfigCenterWrapper.getInstance().get("cfg_top_not_support_auto");
        String phoneModel = String.valueOf(Build.MODEL);
        boolean isBlackList = false;
        if (mDevices != null) {
            // A substring test on the raw config string, so a model name that appears anywhere in
            // it, even inside a longer listed name, counts as listed. A missing entry lists
            // nothing.
            if (mDevices.contains(phoneModel)) {
                isBlackList = true;
                Logger.d(TAG, " notSupportAuto contains phoneModel.");
            }
        }
        return isBlackList;
    }

    private boolean isSupportLD() {
        return tempBitrateLD[1] != 0;
    }

    private boolean isSupportSD() {
        return tempBitrateSD[1] != 0;
    }

    private boolean isSupportHD() {
        return tempBitrateHD[0] != 0;
    }

    private boolean isSupportBlueRay() {
        return tempBitrateBlueRay[0] != 0;
    }

    private boolean isSupport2K() {
        return tempBitrate2K[0] != 0;
    }

    private boolean isPhoneSupport2K(Context ctx) {
        // Uses the shorter side, so the result does not depend on orientation: a 1440 by 2560
        // panel passes, and a 1080 by 1920 one does not.
        return getMinPointSize(ctx) >= VIDEO_HEIGHT_2K;
    }

    @SuppressLint("NewApi")
    private int getMinPointSize(Context ctx) {
        int width = 0, height = 0, minValue = 0;
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // getRealSize includes system decoration areas; on older APIs the hidden raw-size methods
        // are tried by reflection, and getWidth and getHeight are the last resort.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point point = new Point();
            display.getRealSize(point);
            width = point.x;
            height = point.y;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                width = (int) mGetRawW.invoke(display);
                height = (int) mGetRawH.invoke(display);
            } catch (Exception e) {
                // If either hidden method is absent or fails, the visible display size is used
                // instead.
                width = display.getWidth();
                height = display.getHeight();
                Logger.d(TAG, "getMinPointSize, exception:" + e);
            }
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }
        minValue = width >= height ? height : width;
        return minValue;
    }
}
