package com.huawei.videocloud.ui;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the host's Application: keeps the application context that the plug-in reads
 * through getContext().
 */
public class App extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
