/*
 * Owns a single lazily created full-size SurfaceView and moves it between parent containers for
 * video output. getSurfaceView builds it on first use with the application context and hooks the
 * given SurfaceHolder.Callback to it; attachSurfaceView detaches it from any previous parent
 * before adding it to the new one, and removeSurfaceView takes it out of a given parent.
 */
package com.huawei.odin.plugable.player.logic.core;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.elrotec.framework.plugable.Logger;

/**
 * surface holder
 */
public class PlayerSurfaceView {
    private static final String TAG = "PlayerSurfaceView";

    private SurfaceView mSurfaceView;

    /**
     * Last container the view was attached to; removeSurfaceView does not clear it.
     */
    private ViewGroup parentView;

    private SurfaceHolder.Callback mSurfaceCallback;

    public PlayerSurfaceView(SurfaceHolder.Callback surfaceCallback) {
        mSurfaceCallback = surfaceCallback;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public void attachSurfaceView(ViewGroup parentview) {
        if (parentview == null) {
            Logger.w(TAG, "attach surface view failed, no parent view");
            return;
        }
        SurfaceView surfaceView = getSurfaceView();
        // A View can have only one parent, so the surface is taken out of its old container first;
        // attaching again to the same container returns early without a remove and add.
        ViewGroup oldParentView = (ViewGroup) surfaceView.getParent();
        if (oldParentView != null) {
            if (oldParentView == parentview) {
                Logger.i(TAG,
                        "parent view already attached the surface view. no need attach again.");
                return;
            }
            oldParentView.removeView(surfaceView);
        }
        this.parentView = parentview;
        parentview.addView(surfaceView);
    }

    public void removeSurfaceView(ViewGroup parentview) {
        if (parentview == null) {
            Logger.w(TAG, "attach surface view failed, no parent view");
            return;
        }
        SurfaceView surfaceView = getSurfaceView();
        parentview.removeView(surfaceView);
        Logger.d(TAG, "remove surface view.");
    }

    public synchronized SurfaceView getSurfaceView() {
        if (mSurfaceView == null) {
            mSurfaceView = new SurfaceView(PlayerConfig.getInstance().getAppContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mSurfaceView.setLayoutParams(params);
            // The callback is added only when the view is created, so it is registered once.
            if (mSurfaceCallback != null) {
                mSurfaceView.getHolder().addCallback(mSurfaceCallback);
            }
        }
        return mSurfaceView;
    }
}
