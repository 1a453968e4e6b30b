package com.huawei.videocloud.framework.pluginbase.logic.fundation;

import android.os.Handler;
import android.os.Looper;

/**
 * Replacement for the host framework's service callback: a service answers through onSuccess or
 * onFailed, which post the answer to the main looper, where postOnSuccess / postOnFailed run.
 */
public abstract class CallbackBridge {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void onSuccess(final ResultData resultData) {
        MAIN.post(() -> postOnSuccess(resultData));
    }

    public void onFailed(final ResultData resultData) {
        MAIN.post(() -> postOnFailed(resultData));
    }

    protected abstract void postOnSuccess(ResultData resultData);

    protected abstract void postOnFailed(ResultData resultData);
}
