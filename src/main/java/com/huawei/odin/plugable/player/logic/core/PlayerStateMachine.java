/*
 * Wraps a SIMPLE-type OSPStateMachine engine set up with a fixed table of player states and
 * events, and records the state reached after each transition. The constructor builds the engine
 * and registers the transitions; start then creates the engine at init and fires prepare, and next
 * fires further events with a PlayerContext. Every registration uses the same listener, which
 * copies the destination state into this object and into the context passed with the event, so
 * callers can read progress from PlayerContext.getPlayerState.
 */
package com.huawei.odin.plugable.player.logic.core;

import com.huawei.odin.plugable.player.logic.api.data.PlayerEvent;
import com.huawei.odin.plugable.player.logic.api.data.PlayerState;
import com.huawei.oss.statemachine.OSPStateMachine;
import com.huawei.oss.statemachine.listener.MethodCallbackListener;
import com.huawei.oss.statemachine.listener.StateMachineContext;
import com.elrotec.framework.plugable.Logger;

/**
 * player state machine
 */
public class PlayerStateMachine extends StateMachineContext<PlayerState, PlayerEvent, PlayerContext> {
    private static final String TAG = "PlayerStateMachine";

    protected OSPStateMachine<PlayerState, PlayerEvent, PlayerContext> engine;

    /**
     * Read only in the canAccept log message; updated by mListener.
     */
    private PlayerState curPlayerState = PlayerState.init;

    public PlayerStateMachine() {
        engine = new OSPStateMachine<>();
        engine.init(OSPStateMachine.StateMatineType.SIMPLE);
        generateStateDiagram();
    }

    public void start(final PlayerContext context) {
        // Creating at init and then firing prepare moves the machine into prepare through the
        // init-to-prepare transition.
        engine.create(PlayerState.init);
        engine.fire(PlayerEvent.prepare, context);
        Logger.d(TAG, "Start state machine.");
    }

    public void next(final PlayerEvent pEvent, final PlayerContext context) {
        engine.fire(pEvent, context);
    }

    /**
     * check if the player event can apply
     * @param pEvent player event
     * @return true if can apply
     */
    public boolean canAccept(final PlayerEvent pEvent) {
        boolean isAccept = engine.canAccept(pEvent, null);
        Logger.d(TAG, "canAccept, player state change info: current player state: "
            + this.curPlayerState +", player event: " + pEvent + ", isAccept: " + isAccept);
        return isAccept;
    }

    private MethodCallbackListener<PlayerState, PlayerEvent, PlayerContext> mListener = new MethodCallbackListener<PlayerState, PlayerEvent, PlayerContext>() {
        @Override
        public void callBack(PlayerState sourceState, PlayerState destState, PlayerEvent event, PlayerContext playerContext) {
            PlayerStateMachine.this.curPlayerState = destState;
            // The context may be null, as canAccept hands the engine null; in that case only
            // curPlayerState is updated.
            if(playerContext != null) {
                playerContext.setPlayerState(destState);
            }
        }
    };

    /*
    generate state chain diagram
     */
    private void generateStateDiagram() {
        // Each row gives source state, destination state and triggering event. error is accepted
        // in prepare, playing, pause and suspend, and only play leaves error, going back to
        // playing. stop from those four states ends in complete, as does complete from playing,
        // and nothing leaves complete. Pause is left with start but suspend with resume; for
        // example, from playing, pause then start gives pause then playing.
        engine.register(PlayerState.init, PlayerState.prepare, PlayerEvent.prepare, mListener);
        engine.register(PlayerState.prepare, PlayerState.playing, PlayerEvent.play, mListener);
        engine.register(PlayerState.prepare, PlayerState.pause, PlayerEvent.pause, mListener);
        engine.register(PlayerState.prepare, PlayerState.suspend, PlayerEvent.suspend, mListener);
        engine.register(PlayerState.prepare, PlayerState.error, PlayerEvent.error, mListener);
        engine.register(PlayerState.prepare, PlayerState.complete, PlayerEvent.stop, mListener);
        engine.register(PlayerState.playing, PlayerState.pause, PlayerEvent.pause, mListener);
        engine.register(PlayerState.playing, PlayerState.suspend, PlayerEvent.suspend, mListener);
        engine.register(PlayerState.playing, PlayerState.error, PlayerEvent.error, mListener);
        engine.register(PlayerState.playing, PlayerState.complete, PlayerEvent.complete, mListener);
        engine.register(PlayerState.playing, PlayerState.complete, PlayerEvent.stop, mListener);
        engine.register(PlayerState.pause, PlayerState.playing, PlayerEvent.start, mListener);
        engine.register(PlayerState.pause, PlayerState.error, PlayerEvent.error, mListener);
        engine.register(PlayerState.pause, PlayerState.complete, PlayerEvent.stop, mListener);
        engine.register(PlayerState.suspend, PlayerState.playing, PlayerEvent.resume, mListener);
        engine.register(PlayerState.suspend, PlayerState.error, PlayerEvent.error, mListener);
        engine.register(PlayerState.suspend, PlayerState.complete, PlayerEvent.stop, mListener);
        engine.register(PlayerState.error, PlayerState.playing, PlayerEvent.play, mListener);
    }
}
