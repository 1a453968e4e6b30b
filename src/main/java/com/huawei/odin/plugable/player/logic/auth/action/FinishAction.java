/*
 * Ends the authorization flow: on any transition into finish it turns the triggering event into an
 * error message, or none for authSuccess, and passes it to the machine's end, which notifies the
 * listener.
 */
package com.huawei.odin.plugable.player.logic.auth.action;

import com.huawei.odin.plugable.player.logic.api.data.PErrorMsg;
import com.huawei.odin.plugable.player.logic.api.data.PEvent;
import com.huawei.odin.plugable.player.logic.api.data.PState;
import com.huawei.odin.plugable.player.logic.auth.AuthStateMachine;
import com.elrotec.framework.plugable.Logger;

/**
 * 结束状态动作
 */
public class FinishAction extends ActionBase {
    @Override
    protected void doAction(PState sourceState, PState targetState, PEvent inputEvent) {
        Logger.i(getLogTag(), "doAction: " + sourceState + ", " + targetState + ", " + inputEvent);
        // Without a context the machine cannot be found, so the flow stops here and no listener is
        // told.
        if (playerContext == null) {
            return;
        }

        AuthStateMachine stateMachineAction = playerContext.getAuthStateMachine();
        if (stateMachineAction != null) {
            PErrorMsg errorMsg = null;
            // Only the four failure events map to an error type; authSuccess and any other event
            // fall to default and leave errorMsg null, which end reports as success. For example
            // dataValidateFailed gives InvalidDataError and a call to onAuthFailed.
            if (inputEvent != null) {
                switch (inputEvent) {
                    case dataValidateFailed:
                        errorMsg = PErrorMsg.create(PErrorMsg.ErrorType.InvalidDataError);
                        break;
                    case authLocationFailed:
                        errorMsg = PErrorMsg.create(PErrorMsg.ErrorType.LocationError);
                        break;
                    case jumpToSubScribe:
                        errorMsg = PErrorMsg.create(PErrorMsg.ErrorType.SubscribeError);
                        break;
                    case jumpToLogin:
                        errorMsg = PErrorMsg.create(PErrorMsg.ErrorType.LoginError);
                        break;
                    default:
                        break;
                }
            }

            stateMachineAction.end(errorMsg);
        }
    }

    @Override
    protected String getLogTag() {
        return "FinishAction" + "|" + this;
    }
}
