package com.huawei.odin.plugable.player.logic.api.data;

/**
 * 鉴权状态机事件
 */
public enum PEvent {
    /** 开始鉴权 */
    gogogo,
    /** 鉴权成功 */
    authSuccess,
    /** 鉴权失败，需要订购 */
    authSubscribeFailed,
    /** 鉴权失败，需要登录 */
    authLoginFailed,
    /** 数据校验失败 */
    dataValidateFailed,
    /** 鉴权失败，区域限制 */
    authLocationFailed,
    /** 跳转订购 */
    jumpToSubScribe,
    /** 跳转登录 */
    jumpToLogin,
}
