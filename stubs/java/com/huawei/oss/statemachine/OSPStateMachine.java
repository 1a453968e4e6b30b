package com.huawei.oss.statemachine;

import com.huawei.oss.statemachine.listener.MethodCallbackListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the state-machine library's engine: a table of transitions (from, event) to
 * (to, listener). fire sets the current state to the target before it calls the listener, so a
 * listener may fire the next event at once; an event with no transition from the current state
 * is ignored.
 */
public class OSPStateMachine<S, E, C> {
    public enum StateMatineType {
        SIMPLE
    }

    private final Map<S, Map<E, Transition<S, E, C>>> transitions = new HashMap<>();

    private S current;

    /**
     * SIMPLE is the only type, so there is nothing to set up.
     */
    public void init(StateMatineType type) {
    }

    public void register(S from, S to, E event, MethodCallbackListener<S, E, C> listener) {
        transitions.computeIfAbsent(from, k -> new HashMap<>()).put(event, new Transition<>(to, listener));
    }

    /**
     * Sets the current state; the registered transitions are kept.
     */
    public void create(S initial) {
        current = initial;
    }

    public void fire(E event, C ctx) {
        Transition<S, E, C> transition = find(event);
        if (transition == null) {
            return;
        }
        S from = current;
        current = transition.to;
        transition.listener.callBack(from, transition.to, event, ctx);
    }

    /**
     * Only looks: no state change and no listener call.
     */
    public boolean canAccept(E event, C ctx) {
        return find(event) != null;
    }

    private Transition<S, E, C> find(E event) {
        Map<E, Transition<S, E, C>> byEvent = transitions.get(current);
        return byEvent == null ? null : byEvent.get(event);
    }

    private static final class Transition<S, E, C> {
        final S to;

        final MethodCallbackListener<S, E, C> listener;

        Transition(S to, MethodCallbackListener<S, E, C> listener) {
            this.to = to;
            this.listener = listener;
        }
    }
}
