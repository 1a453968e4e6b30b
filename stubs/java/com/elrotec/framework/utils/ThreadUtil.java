package com.elrotec.framework.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Replacement for the host framework's thread helper.
 */
public final class ThreadUtil {
    private ThreadUtil() {
    }

    /** Runs r at once when called on the main thread, else posts it to the main looper. */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
