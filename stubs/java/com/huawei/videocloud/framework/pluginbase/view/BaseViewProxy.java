package com.huawei.videocloud.framework.pluginbase.view;

import android.app.Activity;
import android.view.View;

/**
 * Replacement for the host framework's view base class: getView() builds the view once through
 * onViewCreated() and onViewInit(), and the IViewProxy calls are forwarded to the protected hooks.
 */
public abstract class BaseViewProxy implements IViewProxy {
    protected Activity activity;

    private View mRootView;

    private boolean mDestroyed;

    public BaseViewProxy(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getView() {
        if (mRootView == null) {
            View view = onViewCreated();
            onViewInit(view);
            mRootView = view;
        }
        return mRootView;
    }

    public void fetchData() {
        onFetchData();
    }

    @Override
    public void pause() {
        onPause();
    }

    @Override
    public void resume() {
        onResume();
    }

    @Override
    public void destroy() {
        if (!mDestroyed) {
            mDestroyed = true;
            onDestroy();
        }
    }

    protected abstract View onViewCreated();

    protected void onViewInit(View view) {
    }

    protected void onFetchData() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onDestroy() {
    }
}
