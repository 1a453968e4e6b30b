/*
 * Handles the subscribe state entered after authSubscribeFailed: after checking that the context
 * and its machine exist it fires jumpToSubScribe, which the machine routes to finish and
 * FinishAction reports as SubscribeError.
 */
package com.huawei.odin.plugable.player.logic.auth.action;

import com.huawei.odin.plugable.player.logic.api.data.PEvent;
import com.huawei.odin.plugable.player.logic.api.data.PState;
import com.huawei.odin.plugable.player.logic.auth.AuthStateMachine;
import com.elrotec.framework.plugable.Logger;

/**
 * 订购状态动作
 */
public class SubscribeAction extends ActionBase {
    @Override
    protected void doAction(PState sourceState, PState targetState, PEvent inputEvent) {
        Logger.i(getLogTag(), "doAction: " + sourceState + ", " + targetState + ", " + inputEvent);

        // The subscribe state registers only dataValidateFailed and jumpToSubScribe, and both lead
        // to finish, the first reported as InvalidDataError.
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

        // 跳转订购
        toNext(PEvent.jumpToSubScribe);
    }

    @Override
    protected String getLogTag() {
        return "SubscribeAction" + "|" + this;
    }
}
