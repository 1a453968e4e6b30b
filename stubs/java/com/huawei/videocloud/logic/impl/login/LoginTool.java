package com.huawei.videocloud.logic.impl.login;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

/**
 * Replacement for the host's login check: it asks the user-management service, so it reads the
 * same login state as IServiceUserMgr.isLogin().
 */
public final class LoginTool {
    private static final LoginTool INSTANCE = new LoginTool();

    private LoginTool() {
    }

    public static LoginTool getInstance() {
        return INSTANCE;
    }

    public boolean checkLogin() {
        return ((IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr")).isLogin();
    }
}
