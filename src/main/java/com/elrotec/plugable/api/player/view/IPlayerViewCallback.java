/*
 * Events a player view reports back: the view finishing, a video playing to its end, and a
 * catch-up programme ending, delivered with its channel info and channel data.
 */
package com.elrotec.plugable.api.player.view;

import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;

public interface IPlayerViewCallback {
    void onFinish();

    void videoPlayOver();

    void catchUpTvPlayOver(ChannelInfo channelInfo, ChannelData curChannelData);
}
