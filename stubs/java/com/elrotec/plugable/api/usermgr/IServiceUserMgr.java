package com.elrotec.plugable.api.usermgr;

import com.elrotec.framework.foundation.ExposedService;

/**
 * Replacement for the user-management plug-in's service interface.
 */
@ExposedService(impl = "com.elrotec.plugable.api.usermgr.UserMgrService")
public interface IServiceUserMgr {
    boolean isLogin();

    /** Opens the host login page; from names the calling module. */
    void startLoginActivity(String from, String playType, String movieName);

    /** The display name of an ISO 639-2 (three-letter) language code, or "" when unknown. */
    String getIsoCode3Name(String isoCode3);
}
