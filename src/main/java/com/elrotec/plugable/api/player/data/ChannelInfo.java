/*
 * Serializable holder for one channel's name and number, plus the names and start times of its
 * current and next programmes. It is filled and read only through plain setters and getters, with
 * no checks. All six values are strings, so start times stay in whatever text form the caller
 * supplies and are never parsed or compared here.
 */
package com.elrotec.plugable.api.player.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class shape;
 * adding, removing or retyping a field changes it and breaks reading older serialized instances.
 */
public class ChannelInfo implements Serializable {
    private String channelName;
    private String chanNo;
    private String curProgramName;
    private String curProgramStartTime;
    private String nextProgramName;
    private String nextProgramStartTime;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChanNo() {
        return chanNo;
    }

    public void setChanNo(String chanNo) {
        this.chanNo = chanNo;
    }

    public String getCurProgramName() {
        return curProgramName;
    }

    public void setCurProgramName(String curProgramName) {
        this.curProgramName = curProgramName;
    }

    public String getCurProgramStartTime() {
        return curProgramStartTime;
    }

    public void setCurProgramStartTime(String curProgramStartTime) {
        this.curProgramStartTime = curProgramStartTime;
    }

    public String getNextProgramName() {
        return nextProgramName;
    }

    public void setNextProgramName(String nextProgramName) {
        this.nextProgramName = nextProgramName;
    }

    public String getNextProgramStartTime() {
        return nextProgramStartTime;
    }

    public void setNextProgramStartTime(String nextProgramStartTime) {
        this.nextProgramStartTime = nextProgramStartTime;
    }
}
