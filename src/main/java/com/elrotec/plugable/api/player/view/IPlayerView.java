/*
 * View-side contract, extending IViewProxy, for a player screen. It takes channel data and a
 * PlayerInfo; starts, pauses, resumes and ends playback; and returns from the full player to the
 * mini player, each having its own callback. It also keeps a live pager index and refreshes the
 * current live programme from a ChannelInfo.
 */
package com.elrotec.plugable.api.player.view;

import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;

public interface IPlayerView extends IViewProxy {
    void setCurChannelData(final ChannelData channelData);

    void setFullPlayerCallback(IPlayerViewCallback listener);

    void setMiniPlayerCallback(IPlayerViewCallback listener);

    void setCoverVisible(int visible);

    void clear();

    void clearLast();

    void endPlay();

    void endPlayAtOnce();

    void startPlay();

    void resumePlay();

    void pausePlay();

    void backToMiniPlayerView();

    void startPlayVod();

    void setDataSourceOnly(PlayerInfo playerInfo);

    void setDataSource(PlayerInfo currentPlayerInfo);

    void setLivePager(int pager);

    int getLivePager();

    void restartPlayShortVideo();

    void updateCurLiveProgram(ChannelInfo channelInfo);
}
