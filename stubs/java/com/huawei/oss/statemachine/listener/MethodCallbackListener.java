package com.huawei.oss.statemachine.listener;

/**
 * Replacement for the state-machine library's transition listener, called by
 * OSPStateMachine.fire after the current state has been set to destState.
 */
public interface MethodCallbackListener<S, E, C> {
    void callBack(S sourceState, S destState, E event, C context);
}
