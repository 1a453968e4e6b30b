package com.elrotec.plugable.api.player.data;

/**
 * Kinds of playback; UNKNOWN covers content that fits none of the others.
 */
public enum PlayerType {
    /**
     * vod
     */
    VOD,
    /**
     * live
     */
    Live,
    /**
     * vodshort
     */
    SHORT_VOD,
    /**
     * live by catchup program
     */
    CATCHUP_TV,
    /**
     * unknown
     */
    UNKNOWN,
}
