/*
 * Base for the authorization actions the state machine calls on each transition: callBack stores
 * the context, logs the transition and hands over to doAction, and subclasses move the machine on
 * with toNext.
 */
package com.huawei.odin.plugable.player.logic.auth.action;

import com.huawei.odin.plugable.player.logic.api.data.PEvent;
import com.huawei.odin.plugable.player.logic.api.data.PState;
import com.huawei.odin.plugable.player.logic.auth.AuthStateMachine;
import com.huawei.odin.plugable.player.logic.core.PlayerContext;
import com.huawei.oss.statemachine.listener.MethodCallbackListener;
import com.elrotec.framework.plugable.Logger;

/**
 * 鉴权状态动作基类
 */
public abstract class ActionBase implements MethodCallbackListener<PState, PEvent, PlayerContext> {

    /**
     * 播放器上下文
     */
    protected PlayerContext playerContext;

    /**
     * 状态流转监听回调
     *
     * @param sourceState 源状态
     * @param targetState 目的状态
     * @param inputEvent 跃迁事件
     * @param playercontext 携带的数据
     */
    @Override
    public void callBack(PState sourceState, PState targetState, PEvent inputEvent, PlayerContext playercontext) {
        // Stored per instance because each registered transition has its own action object; toNext
        // later reads this field, including from request callbacks.
        this.playerContext = playercontext;

        Logger.i(getLogTag(),
                "start do action: " + sourceState + ", " + targetState + ", " + inputEvent);

        doAction(sourceState, targetState, inputEvent);
    }

    protected void toNext(PEvent nextStatePara) {
        // If there is no context, or no machine is attached to it, the event is dropped and
        // nothing is fired.
        if (playerContext == null) {
            Logger.w(getLogTag(), "toNext(), playerContext == null , return.");
            return;
        }

        AuthStateMachine stateMachineAction = playerContext.getAuthStateMachine();
        if (stateMachineAction != null) {
            stateMachineAction.next(nextStatePara);
        }
    }

    /**
     * 执行动作
     *
     * @param sourceState 源状态
     * @param targetState 目的状态
     * @param inputEvent 跃迁事件
     */
    protected abstract void doAction(PState sourceState, PState targetState, PEvent inputEvent);

    protected abstract String getLogTag();
}
