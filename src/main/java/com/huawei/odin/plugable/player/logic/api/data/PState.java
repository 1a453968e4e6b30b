package com.huawei.odin.plugable.player.logic.api.data;

/**
 * 鉴权状态机状态
 */
public enum PState {
    /** 初始 */
    init,
    /** 鉴权中 */
    auth,
    /** 结束 */
    finish,
    /** 订购 */
    subscribe,
    /** 登录 */
    login,
}
