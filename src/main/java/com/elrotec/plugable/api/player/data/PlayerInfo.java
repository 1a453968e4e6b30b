/*
 * Serializable description of what a player should play and the state around it: player type,
 * content and channel ids, media list, channel and playbill details, position, lengths and display
 * text. The constructor is private, so instances come only from the static create factory. That
 * factory sets the player type; every other field starts at the Java default (null, 0 or false)
 * until a setter is called. The object is handed whole to calls that take a PlayerInfo, such as
 * IPlayerBase.play and IPlayerView.setDataSource.
 */
package com.elrotec.plugable.api.player.data;

import com.elrotec.plugable.api.videosdk.data.PlayBill;

import java.io.Serializable;
import java.util.List;

public class PlayerInfo implements Serializable {
    /**
     * An explicit serialVersionUID keeps the serialized form compatible when fields are added;
     * changing this number makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 6278816105974689605L;
    private PlayerType playerType;
    private boolean isTstv;
    private String contentId;
    private String channelId;
    /**
     * Held by reference: the setter stores the caller's list and the getter returns that same
     * list, so a change made through either side is seen by both.
     */
    private List<MediaInfo> mediaInfoList;
    private ChannelInfo channelInfo;
    private int currentPos;
    private String pictureUrl;
    private String price;
    private String videoName;
    private PlayBill curPlayBill;
    private PlayBill nextPlayBill;
    private int videoTimeLength;
    private String watchNumber;
    private int tstvlength;
    private boolean isDmpPlayerPlaying;

    /**
     * Private, so the only way to get an instance is create(); the player type is assigned there,
     * and it is null if the caller passes null.
     */
    private PlayerInfo() {
    }

    /**
     * Example: create(PlayerType.Live) yields playerType Live, isTstv false, currentPos 0,
     * tstvlength 0 and every reference field null; setPlayerType can still change the type later.
     */
    public static PlayerInfo create(PlayerType type) {
        PlayerInfo player = new PlayerInfo();
        player.playerType = type;
        return player;
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public void setPlayerType(PlayerType playerType) {
        this.playerType = playerType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public List<MediaInfo> getMediaInfoList() {
        return mediaInfoList;
    }

    public void setMediaInfoList(List<MediaInfo> mediaInfoList) {
        this.mediaInfoList = mediaInfoList;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVideoTimeLength() {
        return videoTimeLength;
    }

    public void setVideoTimeLength(int videoTimeLength) {
        this.videoTimeLength = videoTimeLength;
    }

    public String getWatchNumber() {
        return watchNumber;
    }

    public void setWatchNumber(String watchNumber) {
        this.watchNumber = watchNumber;
    }

    public boolean getIsTstv() {
        return isTstv;
    }

    public void setIsTstv(boolean isTstv) {
        this.isTstv = isTstv;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public PlayBill getCurPlayBill() {
        return curPlayBill;
    }

    public void setCurPlayBill(PlayBill curPlayBill) {
        this.curPlayBill = curPlayBill;
    }

    public PlayBill getNextPlayBill() {
        return nextPlayBill;
    }

    public void setNextPlayBill(PlayBill nextPlayBill) {
        this.nextPlayBill = nextPlayBill;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTstvlength(int tstvlength) {
        this.tstvlength = tstvlength;
    }

    public int getTstvlength() {
        return tstvlength;
    }

    public boolean isDmpPlayerPlaying() {
        return isDmpPlayerPlaying;
    }

    public void setDmpPlayerPlaying(boolean dmpPlayerPlaying) {
        // Assigns the field without "this." because the parameter name dmpPlayerPlaying differs
        // from the field name isDmpPlayerPlaying.
        isDmpPlayerPlaying = dmpPlayerPlaying;
    }

    @Override
    public String toString() {
        // Nested values use their own toString. MediaInfo entries print their fields, but
        // ChannelInfo defines no toString, so it prints in Object's default class-name@hash form.
        return "PlayerInfo{" +
                "playerType=" + playerType +
                ", isTstv=" + isTstv +
                ", contentId='" + contentId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", mediaInfoList=" + mediaInfoList +
                ", channelInfo=" + channelInfo +
                ", currentPos=" + currentPos +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", price='" + price + '\'' +
                ", videoName='" + videoName + '\'' +
                ", curPlayBill=" + curPlayBill +
                ", nextPlayBill=" + nextPlayBill +
                ", videoTimeLength=" + videoTimeLength +
                ", watchNumber='" + watchNumber + '\'' +
                ", tstvlength=" + tstvlength +
                ", isDmpPlayerPlaying=" + isDmpPlayerPlaying +
                '}';
    }
}
