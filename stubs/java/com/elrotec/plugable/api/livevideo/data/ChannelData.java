package com.elrotec.plugable.api.livevideo.data;

import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PlayBill;

import java.util.List;

/**
 * Replacement for the live-video service's channel entry: a logical channel with its current and
 * next play bill and the day's bills.
 */
public class ChannelData {
    private LogicalChannel logicalChannel;

    private PlayBill currentPlayBill;

    private PlayBill nextPlayBill;

    private List<PlayBill> playBillList;

    private boolean requestPlayBillFailed;

    public LogicalChannel getLogicalChannel() {
        return logicalChannel;
    }

    public void setLogicalChannel(LogicalChannel logicalChannel) {
        this.logicalChannel = logicalChannel;
    }

    public PlayBill getCurrentPlayBill() {
        return currentPlayBill;
    }

    public void setCurrentPlayBill(PlayBill currentPlayBill) {
        this.currentPlayBill = currentPlayBill;
    }

    public PlayBill getNextPlayBill() {
        return nextPlayBill;
    }

    public void setNextPlayBill(PlayBill nextPlayBill) {
        this.nextPlayBill = nextPlayBill;
    }

    public List<PlayBill> getPlayBillList() {
        return playBillList;
    }

    public void setPlayBillList(List<PlayBill> playBillList) {
        this.playBillList = playBillList;
    }

    public boolean isRequestPlayBillFailed() {
        return requestPlayBillFailed;
    }

    public void setRequestPlayBillFailed(boolean requestPlayBillFailed) {
        this.requestPlayBillFailed = requestPlayBillFailed;
    }
}
