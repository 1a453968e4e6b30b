/*
 * Asks whether the user is logged in and opens the login page for a play type and title.
 */
package com.huawei.odin.plugable.player.logic.api;

/**
 * 用户逻辑接口
 */
public interface ILogicUserMgr {
    boolean isLogin();

    /**
     * 跳转到登录页面
     */
    void jumpToLoginPage(String playType, String movieName);
}
