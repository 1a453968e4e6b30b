/*
 * Holds the player's shared constants. These are view types with numeric codes, share targets, UI
 * timings in milliseconds and intent extra keys. They also cover file-format and codec strings,
 * the flag values that GlobalConfigWrapper compares config strings against, and the maximum TSTV
 * playback time.
 */
package com.huawei.odin.plugable.player.config;

public final class PlayerConstants {

    public enum PlayerViewType {
        live(1), live_search(2), video(3), short_video(4), catchup_tv(5);
        int value;

        /**
         * The codes run from 1 to 5 in declaration order.
         */
        private PlayerViewType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps a code back to its constant, so parseInt(t.getValue()) returns t for each type. Any
         * other code, such as 0 or 6, returns null.
         */
        public static PlayerViewType parseInt(int type) {
            if (type == 1) {
                return live;
            }
            if (type == 2) {
                return live_search;
            }
            if (type == 3) {
                return video;
            }
            if (type == 4) {
                return short_video;
            }
            if (type == 5) {
                return catchup_tv;
            }
            return null;
        }
    }

    public enum ShareType{
        twitter, facebook, whatsapp, more
    }

    public static final int PLAYER_VIEW_OPER_TIME = 200; //ms

    public static final int AUTO_HIDE_OPER_VIEW_DELAY_TIME = 5000; //ms

    public static class IntentDataKey {
        public static final String INTENT_DATA_KEY_PLAYER_VIEW_MODE = "intent_data_key_player_view_mode";
        public static final String INTENT_DATA_KEY_PLAYER_VIEW_TYPE = "intent_data_key_player_view_type";
        public static final String INTENT_DATA_KEY_PLAYER_INFO = "intent_data_key_player_info";
    }

    public static final String FILE_FORMAT_DASH = "4";
    public static final String FILE_FORMAT_HLS = "2";

    /**
     * GlobalConfigWrapper treats a config value equal to this "1" as enabled.
     */
    public static final String SUPPORT_MOBILE_FLOW_WARN = "1";
    public static final String VIDEO_CODEC_H_264 = "H.264";
    public static final String VIDEO_CODEC_H_265 = "H.265";

    public static final String SUPPORT_TSTV = "1";
    /**
     * tstv one play max time = 2 hrs = 7200s, in local interface 7200 * 1000
     * **/
    public static final int TSTV_MAX_PALYBACK_TIME = 7200 * 1000;
}
