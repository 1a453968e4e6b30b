package com.huawei.playerinterface.parameter;

/**
 * Stand-in for the player engine SDK's settable properties, passed to DmpPlayer.setProperties.
 */
public enum HASetParam {
    VIDEO_TYPE,
    TSTV_LENGTH,
    DRM,
    SCALE_MODE,
    DEFAULT_BUFFER_SIZE,
    SET_THREE_TCP_THREADS,
    HISTORY_PLAY_POINT,
    SWITCH_SUBTITLES_TRACK,
    SWITCH_AUDIO_TRACK,
    MIN_PLAYER_BITRATE,
    MAX_PLAYER_BITRATE,
    SWITCH_BANDWIDTH_SMOOTH
}
