package com.huawei.playerinterface.parameter;

/**
 * Stand-in for the player engine SDK's readable properties, passed to DmpPlayer.getProperties.
 * Bitrates are in kbit/s.
 */
public enum HAGetParam {
    /** Integer: the bitrate of the variant playing now. */
    PLAY_BITRATE,
    /** int[]: the bitrates of all variants (a copy). */
    MEDIA_BITRATES,
    /** String[]: the subtitle languages, or null when there are none. */
    SUBTITLES_TRACK_INFO,
    /** String[]: the audio track languages, or null when there are none. */
    AUDIO_TRACK_INFO
}
