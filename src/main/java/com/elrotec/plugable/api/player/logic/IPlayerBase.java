/*
 * Contract for a player that starts with play(PlayerInfo) and is then steered by pause, resume,
 * seek and their combined seek-and-play, seek-and-pause, resume-and-play and resume-and-pause
 * variants. It renders into the ViewGroup given to attachSurfaceView and reports events to the
 * listener set through setPlayerListener.
 */
package com.elrotec.plugable.api.player.logic;

import android.view.ViewGroup;

import com.huawei.odin.plugable.player.logic.api.listener.IPlayerListener;
import com.elrotec.plugable.api.player.data.PlayerInfo;

public interface IPlayerBase {
    void play(PlayerInfo playerInfo);

    void resume();

    void pause();

    void stop();

    void release();

    void seek(int time);

    void resumeAndPause();

    void resumeAndPlay();

    void seekAndPlay(int time);

    void seekAndPause(int time);

    void attachSurfaceView(ViewGroup surfaceHolder);

    void setPlayerListener(IPlayerListener playerListener);

    void suspend();

    void restart();
}
