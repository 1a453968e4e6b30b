package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Replacement for the host's loading widget: a centred indeterminate ProgressBar, shown by
 * showLoadImage().
 */
public class LoadingBarView extends FrameLayout {
    private final ProgressBar mProgressBar;

    public LoadingBarView(Context context) {
        super(context);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.CENTER));
    }

    /** Switches the spinner to white, for dark player backgrounds. */
    public void setWhiteAnim() {
        mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE));
    }

    public void showLoadImage() {
        mProgressBar.setVisibility(VISIBLE);
    }
}
