/*
 * Connects the player's login checks and login-page requests to a user management service fetched
 * by key from the framework. init stores that service, and calling isLogin or jumpToLoginPage
 * before init would dereference a null field.
 */
package com.huawei.odin.plugable.player.logic;

import com.huawei.odin.plugable.player.logic.api.ILogicUserMgr;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

/**
 * 用户业务逻辑，与用户进行交互
 *
 */
public class UserMgrLogicImpl extends BaseLogic implements ILogicUserMgr
{
    private IServiceUserMgr userMgrService;

    @Override
    public void init()
    {
        userMgrService = (IServiceUserMgr) Framework.getInstance()
                .findService("usermgr.IServiceUserMgr");
    }

    @Override
    public boolean isLogin()
    {
        return userMgrService.isLogin();
    }

    @Override
    public void jumpToLoginPage(String playType, String movieName)
    {
        // 第一个参数为来源模块名，固定填写为"play"
        userMgrService.startLoginActivity("play", playType, movieName);
    }
}
