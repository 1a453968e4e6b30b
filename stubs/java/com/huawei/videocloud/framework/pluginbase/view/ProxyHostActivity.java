package com.huawei.videocloud.framework.pluginbase.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Stand-in for the host's container Activity: creates the BaseActivityProxy named in its intent
 * (public no-arg constructor), attaches itself and forwards lifecycle, key events and finish.
 */
public class ProxyHostActivity extends Activity {
    /** Intent extra: the proxy's class name. */
    public static final String EXTRA_PROXY_CLASS = "extra.proxy_class";

    /** Intent extra: the caller's extras, as a Bundle. */
    public static final String EXTRA_BUNDLE = "extra.bundle";

    private BaseActivityProxy mProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = getIntent().getStringExtra(EXTRA_PROXY_CLASS);
        try {
            mProxy = (BaseActivityProxy) Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create proxy " + className, e);
        }
        mProxy.attach(this);
        mProxy.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mProxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mProxy.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mProxy.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mProxy.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /** Back finishes this container, through the proxy's finish path. */
    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        finish();
    }

    /**
     * A finish that does not come from the proxy runs the proxy's finish() first; that ends in
     * BaseActivityProxy.finish(), which calls back here with finishRequested set.
     */
    @Override
    public void finish() {
        if (!mProxy.finishRequested) {
            mProxy.finish();
        } else {
            super.finish();
        }
    }
}
