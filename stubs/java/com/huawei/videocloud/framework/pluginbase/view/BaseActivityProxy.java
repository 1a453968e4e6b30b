package com.huawei.videocloud.framework.pluginbase.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;

/**
 * Replacement for the host framework's plug-in page base class. It is not an Activity: the host
 * container (ProxyHostActivity) attaches itself before onCreate and forwards its lifecycle and key
 * events; the window calls below go to that container.
 */
public class BaseActivityProxy {
    private Activity mHost;

    private Handler mLogicHandler;

    /** Set once the proxy's finish path has run; read by ProxyHostActivity to stop the recursion. */
    boolean finishRequested;

    void attach(Activity host) {
        mHost = host;
    }

    protected void onCreate(Bundle savedInstanceState) {
        mLogicHandler = new Handler(Looper.getMainLooper(), msg -> {
            handlerLogicMessage(msg);
            return true;
        });
        HandlerManager.getInstance().register(mLogicHandler);
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onDestroy() {
        HandlerManager.getInstance().unRegister(mLogicHandler);
    }

    /** Finishes the host container; its own finish() sees finishRequested and does not come back. */
    public void finish() {
        finishRequested = true;
        mHost.finish();
    }

    /** False means "not handled": the container then applies the default key handling. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected void handlerLogicMessage(Message msg) {
    }

    public Activity getActivity() {
        return mHost;
    }

    public Intent getIntent() {
        return mHost.getIntent();
    }

    public Window getWindow() {
        return mHost.getWindow();
    }

    public boolean requestWindowFeature(int featureId) {
        return mHost.requestWindowFeature(featureId);
    }

    public void setRequestedOrientation(int requestedOrientation) {
        mHost.setRequestedOrientation(requestedOrientation);
    }

    public void setContentView(int layoutResId) {
        mHost.setContentView(layoutResId);
    }

    public View findViewById(int id) {
        return mHost.findViewById(id);
    }
}
