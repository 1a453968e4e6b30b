/*
 * Handles the login state entered after authLoginFailed: it checks that the context and its
 * machine exist and then fires jumpToLogin, which the machine routes to finish and FinishAction
 * reports as LoginError.
 */
package com.huawei.odin.plugable.player.logic.auth.action;

import com.huawei.odin.plugable.player.logic.api.data.PEvent;
import com.huawei.odin.plugable.player.logic.api.data.PState;
import com.huawei.odin.plugable.player.logic.auth.AuthStateMachine;
import com.elrotec.framework.plugable.Logger;

/**
 * 登录状态动作
 */
public class LoginAction extends ActionBase {
    @Override
    protected void doAction(PState sourceState, PState targetState, PEvent inputEvent) {
        Logger.i(getLogTag(), "doAction: " + sourceState + ", " + targetState + ", " + inputEvent);

        // In the login state only dataValidateFailed and jumpToLogin are registered, and both lead
        // to finish.
        if (playerContext == null) {
            Logger.w(getLogTag(), "doAction, playerContext is null.");
            toNext(PEvent.dataValidateFailed);
            return;
        }

        AuthStateMachine stateMachineAction = playerContext.getAuthStateMachine();
        if (stateMachineAction == null) {
            Logger.w(getLogTag(), "doAction, StateMachine is null.");
            toNext(PEvent.dataValidateFailed);
            return;
        }

        // 跳转登录
        toNext(PEvent.jumpToLogin);
    }

    @Override
    protected String getLogTag() {
        return "LoginAction" + "|" + this;
    }
}
