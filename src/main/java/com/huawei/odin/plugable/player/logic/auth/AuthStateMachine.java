/*
 * Runs playback authorization as a state machine whose action objects drive it forward. The
 * constructor builds the transition table. start attaches this machine to the player context,
 * enters init and fires gogogo, which runs AuthAction. Each action then calls next through the
 * context until a FinishAction calls end, which reports success or failure to the listener. The
 * context stored by start is reused by every later next call, so start must come first.
 */
package com.huawei.odin.plugable.player.logic.auth;

import com.huawei.odin.plugable.player.logic.api.data.PErrorMsg;
import com.huawei.odin.plugable.player.logic.api.data.PEvent;
import com.huawei.odin.plugable.player.logic.api.data.PState;
import com.huawei.odin.plugable.player.logic.api.listener.IAuthListener;
import com.huawei.odin.plugable.player.logic.auth.action.AuthAction;
import com.huawei.odin.plugable.player.logic.auth.action.FinishAction;
import com.huawei.odin.plugable.player.logic.auth.action.LoginAction;
import com.huawei.odin.plugable.player.logic.auth.action.SubscribeAction;
import com.huawei.odin.plugable.player.logic.core.PlayerContext;
import com.huawei.oss.statemachine.OSPStateMachine;
import com.huawei.oss.statemachine.listener.StateMachineContext;
import com.elrotec.framework.plugable.Logger;

/**
 * 鉴权播放状态机
 */
public class AuthStateMachine extends StateMachineContext<PState, PEvent, PlayerContext> {
    private static final String TAG = "AuthStateMachine";

    protected OSPStateMachine<PState, PEvent, PlayerContext> engine = new OSPStateMachine<>();

    private IAuthListener authListener;

    private PlayerContext playerContext;

    public AuthStateMachine(IAuthListener authListener) {
        this.authListener = authListener;
        engine.init(OSPStateMachine.StateMatineType.SIMPLE);
        generateStateDiagram();
    }

    public void start(PlayerContext context) {
        this.playerContext = context;

        // Actions find this machine only through the context, so it must be attached before the
        // first event fires; with a null context the first action's toNext returns early and the
        // listener is never called.
        if (playerContext != null) {
            playerContext.setAuthStateMachine(this);
        }

        engine.create(PState.init);
        engine.fire(PEvent.gogogo, context);

        Logger.d(TAG, "Start state machine.");
    }

    /**
     * Uses the context stored by start; before start that field is null.
     */
    public void next(PEvent nextStatePara) {
        engine.fire(nextStatePara, playerContext);
    }

    public void end(PErrorMsg errorMsg) {
        if (authListener != null) {
            // A null error means the flow ended through authSuccess; any other event reaching
            // FinishAction arrives here with an error built from it. Without a listener the result
            // is dropped.
            if (errorMsg == null) {
                // 没有错误，鉴权成功
                authListener.onAuthSuccess();

            } else {
                authListener.onAuthFailed(errorMsg);

            }
        }
    }

    /**
     * 生成状态转移对策
     */
    private void generateStateDiagram() {

        // Every path ends in finish: auth reaches it directly on success, invalid data or location
        // failure, or goes through subscribe or login, each of which accepts only
        // dataValidateFailed or its own jump event.
        engine.register(PState.init,    PState.auth, PEvent.gogogo, new AuthAction());

        engine.register(PState.auth,    PState.finish, PEvent.authSuccess, new FinishAction());
        engine.register(PState.auth,    PState.subscribe, PEvent.authSubscribeFailed, new SubscribeAction());
        engine.register(PState.auth,    PState.login, PEvent.authLoginFailed, new LoginAction());
        engine.register(PState.auth,    PState.finish, PEvent.dataValidateFailed, new FinishAction());
        engine.register(PState.auth,    PState.finish, PEvent.authLocationFailed, new FinishAction());

        engine.register(PState.subscribe,    PState.finish, PEvent.dataValidateFailed, new FinishAction());
        engine.register(PState.subscribe,    PState.finish, PEvent.jumpToSubScribe, new FinishAction());

        engine.register(PState.login,    PState.finish, PEvent.dataValidateFailed, new FinishAction());
        engine.register(PState.login,    PState.finish, PEvent.jumpToLogin, new FinishAction());

    }
}
