package com.huawei.oss.statemachine.listener;

/**
 * Replacement for the state-machine library's base class of state machines; it has no members.
 */
public abstract class StateMachineContext<S, E, C> {
}
