package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for the host's player error widget. Error mode shows a message and "Try again"
 * (doTryAgain); play-limit mode shows the limit message and "Continue" (doReplaceCdnUrl with the
 * values given to setPlayLimit).
 */
public class PlayerNetworkErrorView extends LinearLayout {
    /** Retry and continue actions of the two modes. */
    public interface OnTryClickListener {
        void doTryAgain();

        void doReplaceCdnUrl(ReportPlayLimitType limitType, Object playerContext);
    }

    private final TextView mText;

    private final Button mButton;

    private OnTryClickListener mListener;

    private boolean mPlayLimitShow;

    private ReportPlayLimitType mLimitType;

    private Object mPlayerContext;

    public PlayerNetworkErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mButton = new Button(context);
        mButton.setOnClickListener(v -> onButtonClick());
        addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        isPlayError(false, false, false);
    }

    public void setOnTryClickListener(OnTryClickListener listener) {
        mListener = listener;
    }

    public void setTextVisible(boolean visible) {
        mText.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Error mode: a playback-error message when playError, else a network-error message. */
    public void isPlayError(boolean playError, boolean isCdnUrlEmpty, boolean isLive) {
        mPlayLimitShow = false;
        mLimitType = null;
        mPlayerContext = null;
        if (!playError) {
            mText.setText("Network unavailable. Please check your connection.");
        } else if (isCdnUrlEmpty) {
            mText.setText(isLive ? "This channel cannot be played now." : "This video cannot be played now.");
        } else {
            mText.setText("Playback failed.");
        }
        mButton.setText("Try again");
    }

    /** Full-screen variant: larger text. */
    public void setIsFullView(boolean fullView) {
        mText.setTextSize(fullView ? 16 : 13);
    }

    /** Play-limit mode; the values are handed back to doReplaceCdnUrl on "Continue". */
    public void setPlayLimit(ReportPlayLimitType limitType, Object playerContext) {
        mPlayLimitShow = true;
        mLimitType = limitType;
        mPlayerContext = playerContext;
        mText.setText("You have reached today's play limit. Continue to keep watching.");
        mButton.setText("Continue");
    }

    public boolean isPlayLimitShow() {
        return mPlayLimitShow;
    }

    private void onButtonClick() {
        if (mListener == null) {
            return;
        }
        if (mPlayLimitShow) {
            mListener.doReplaceCdnUrl(mLimitType, mPlayerContext);
        } else {
            mListener.doTryAgain();
        }
    }
}
