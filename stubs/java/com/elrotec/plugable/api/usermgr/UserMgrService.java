package com.elrotec.plugable.api.usermgr;

import android.content.Intent;

import com.huawei.videocloud.ui.App;

import java.util.Locale;

/**
 * Stand-in for the user-management plug-in. It starts logged out; a caller logs in or out with
 * setLogin. startLoginActivity starts the host login page's Intent; nobody is signed in by it.
 */
public class UserMgrService implements IServiceUserMgr {
    public static final String ACTION_LOGIN = "com.huawei.videocloud.action.LOGIN";

    private volatile boolean login;

    public void setLogin(boolean login) {
        this.login = login;
    }

    @Override
    public boolean isLogin() {
        return login;
    }

    @Override
    public void startLoginActivity(String from, String playType, String movieName) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("from", from);
        intent.putExtra("playType", playType);
        intent.putExtra("movieName", movieName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }

    @Override
    public String getIsoCode3Name(String isoCode3) {
        for (String language : Locale.getISOLanguages()) {
            Locale locale = new Locale(language);
            if (locale.getISO3Language().equalsIgnoreCase(isoCode3) || language.equalsIgnoreCase(isoCode3)) {
                return locale.getDisplayLanguage();
            }
        }
        return "";
    }
}
