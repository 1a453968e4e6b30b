/*
 * Carries one player callback message: a player type fixed at creation, plus an optional payload,
 * a play-limit flag and type, a player context and a dmp-playing flag, all of which can be set
 * afterwards. Instances come only from create. Every other field keeps its Java default (null or
 * false) until a setter is called, and toString joins all six fields for logging.
 */
package com.huawei.odin.plugable.player.logic.api.data;

import com.huawei.odin.plugable.player.logic.core.PlayerContext;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.elrotec.plugable.api.player.data.PlayerType;

/**
 * 播放回调消息
 */
public class PlayerMsg {
    /**
     * 播放器类型
     */
    private PlayerType playerType;

    /**
     * 消息携带的数据
     */
    private Object msgData;

    /**
     * 是否是播放限制
     */
    private boolean isPlayLimit;

    /**
     * 播放限制类型
     */
    private ReportPlayLimitType limitType;

    /**
     * 播放器上下文
     */
    private PlayerContext playerContext;

    /**
     * dmp播放器是否在播放中
     */
    private boolean isDmpPlayerPlaying;

    /**
     * Private so that create is the only way to build a message; the type given here can still be
     * replaced later through setPlayerType.
     */
    private PlayerMsg(PlayerType playerType) {
        this.playerType = playerType;
    }

    public static PlayerMsg create(PlayerType playerType) {
        return new PlayerMsg(playerType);
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public void setPlayerType(PlayerType playerType) {
        this.playerType = playerType;
    }

    public Object getMsgData() {
        return msgData;
    }

    public void setMsgData(Object msgData) {
        this.msgData = msgData;
    }

    public boolean isPlayLimit() {
        return isPlayLimit;
    }

    public void setPlayLimit(boolean playLimit) {
        isPlayLimit = playLimit;
    }

    public ReportPlayLimitType getLimitType() {
        return limitType;
    }

    public void setLimitType(ReportPlayLimitType limitType) {
        this.limitType = limitType;
    }

    public PlayerContext getPlayerContext() {
        return playerContext;
    }

    public void setPlayerContext(PlayerContext playerContext) {
        this.playerContext = playerContext;
    }

    public boolean isDmpPlayerPlaying() {
        return isDmpPlayerPlaying;
    }

    public void setDmpPlayerPlaying(boolean dmpPlayerPlaying) {
        isDmpPlayerPlaying = dmpPlayerPlaying;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, so a message built with
        // create alone logs limitType=null, playerContext=null, msgData=null and both flags as
        // false.
        return "PlayerMsg{" +
                "limitType=" + limitType +
                ", playerContext=" + playerContext +
                ", playerType=" + playerType +
                ", msgData=" + msgData +
                ", isPlayLimit=" + isPlayLimit +
                ", isDmpPlayerPlaying=" + isDmpPlayerPlaying +
                '}';
    }
}
