package com.huawei.playerinterface;

import android.view.SurfaceView;

import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;

/**
 * Stand-in for the player engine SDK's player interface. Listeners are called on the main
 * thread, never after release().
 */
public interface DmpPlayer {

    interface OnPreparedListener {
        void onPrepared(DmpPlayer player);
    }

    interface OnBufferingUpdateListener {
        /** percent 100 means buffering is over. */
        void onBufferingUpdate(DmpPlayer player, int percent);

        /** The first frame is shown. */
        void onStartPlaying(DmpPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(DmpPlayer player, int width, int height);
    }

    interface OnSeekListener {
        void onSeekComplete(DmpPlayer player);

        void onSeekStart(DmpPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(DmpPlayer player);
    }

    interface OnErrorListener {
        boolean onError(DmpPlayer player, int what, int extra, Object obj);
    }

    interface OnInfoListener {
        boolean onInfo(DmpPlayer player, int what, int extra, Object obj);
    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnSeekListener(OnSeekListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setProperties(HASetParam key, Object value);

    Object getProperties(HAGetParam key);

    void setDataSource(String url);

    void setDisplay(SurfaceView surfaceView);

    /** Asynchronous; ends in onPrepared, or onError. */
    void prepare();

    void start();

    void pause();

    void suspend();

    void resume(int mode);

    /** mode 0 seeks and pauses; 1 and -1 seek and play. */
    void seekTo(int msec, int mode);

    void release();

    boolean isPlaying();

    /** In ms; 0 for live. */
    int getDuration();

    /** In ms. */
    int getCurrentPosition();

    int getVideoHeightByBitrate(int bitrate);
}
