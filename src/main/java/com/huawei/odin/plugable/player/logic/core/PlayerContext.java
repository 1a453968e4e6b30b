/*
 * Holds the per-playback state passed along the player state machine: the auth and player state
 * machines, the PlayerInfo being played, its URL and product id, the current PlayerState and a
 * seek position. PlayerStateMachine's transition callback writes each new state into the context
 * that came with the event. clone gives a shallow copy that shares every referenced object, and
 * clear resets the playback data so the context can be reused.
 */
package com.huawei.odin.plugable.player.logic.core;

import com.huawei.odin.plugable.player.logic.api.data.PlayerState;
import com.huawei.odin.plugable.player.logic.auth.AuthStateMachine;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.data.PlayerInfo;

/**
 * play context
 *
 */
public class PlayerContext implements Cloneable {
    private static final String TAG = "PlayerContext";

    private AuthStateMachine authStateMachine;

    private PlayerStateMachine playerStateMachine;

    private PlayerInfo playerInfo;

    private String playUrl;

    private String productId;

    /**
     * Starts at prepare, while PlayerStateMachine's own tracked state starts at init; after that
     * it only changes through setPlayerState.
     */
    private PlayerState playerState = PlayerState.prepare;

    private int seekValue;

    public AuthStateMachine getAuthStateMachine() {
        return authStateMachine;
    }

    public void setAuthStateMachine(final AuthStateMachine authStateMachine) {
        this.authStateMachine = authStateMachine;
    }

    public PlayerStateMachine getPlayerStateMachine() {
        return playerStateMachine;
    }

    public void setPlayerStateMachine(final PlayerStateMachine playerStateMachine) {
        this.playerStateMachine = playerStateMachine;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public void setPlayerInfo(final PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(final String playUrl) {
        this.playUrl = playUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public void setPlayerState(PlayerState playerState) {
        this.playerState = playerState;
    }

    public int getSeekValue() {
        return seekValue;
    }

    public void setSeekValue(int seekValue) {
        this.seekValue = seekValue;
    }

    @Override
    public PlayerContext clone() {
        PlayerContext pc = null;
        try {
            pc = (PlayerContext) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.e(TAG, "playContext clone has exception: " + e.getMessage());
        }
        return pc;
    }

    /**
     * Strings become empty rather than null, and playerState is left unchanged.
     */
    public void clear() {
        authStateMachine = null;
        playerStateMachine = null;
        playerInfo = null;
        playUrl = "";
        productId = "";
        seekValue = 0;
    }
}
