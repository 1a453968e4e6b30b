package com.huawei.playerinterface;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import stubdata.StubData;

/**
 * Stand-in for the player engine. It decodes nothing: prepare() reads the HLS playlist that the
 * URL's path names under stubs/data/media (whatever the scheme and host), and the player then
 * reports buffering, start, seek and completion on the main looper while its position follows
 * SystemClock.uptimeMillis(). A playlist it cannot read is reported through onError.
 */
public class HlsDmpPlayer implements DmpPlayer {
    /** onError "what" for a playlist that cannot be read or parsed. */
    public static final int ERROR_PLAYLIST = 104;

    private static final Object BUFFERING = new Object();
    private static final Object COMPLETION = new Object();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<HASetParam, Object> settings = new EnumMap<>(HASetParam.class);
    private volatile boolean released;
    private String url;

    private OnPreparedListener preparedListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnVideoSizeChangedListener sizeListener;
    private OnSeekListener seekListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    private HlsPlaylist playlist;
    private int duration;
    /** Play requested (start or resume) and not paused since. */
    private boolean playing;
    /** onStartPlaying was sent; from then on the position runs while playing. */
    private boolean started;
    private long basePosition;
    private long anchor;

    HlsDmpPlayer(String url) {
        this.url = url;
    }

    /** The last value set for a property, or null. */
    public Object getSetting(HASetParam key) {
        return settings.get(key);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    @Override
    public void setOnSeekListener(OnSeekListener listener) {
        seekListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }

    @Override
    public void setProperties(HASetParam key, Object value) {
        settings.put(key, value);
    }

    @Override
    public Object getProperties(HAGetParam key) {
        if (playlist == null) {
            return null;
        }
        switch (key) {
            case PLAY_BITRATE:
                return current().bitrate;
            case MEDIA_BITRATES:
                int[] bitrates = new int[playlist.variants.size()];
                for (int i = 0; i < bitrates.length; i++) {
                    bitrates[i] = playlist.variants.get(i).bitrate;
                }
                return bitrates;
            case SUBTITLES_TRACK_INFO:
                return playlist.subtitles.isEmpty() ? null : playlist.subtitles.toArray(new String[0]);
            case AUDIO_TRACK_INFO:
                return playlist.audios.isEmpty() ? null : playlist.audios.toArray(new String[0]);
            default:
                return null;
        }
    }

    @Override
    public void setDataSource(String url) {
        this.url = url;
    }

    @Override
    public void setDisplay(SurfaceView surfaceView) {
    }

    @Override
    public void prepare() {
        post(null, 0, this::load);
    }

    @Override
    public void start() {
        if (playlist == null || playing) {
            return;
        }
        sync();
        playing = true;
        if (started) {
            scheduleCompletion();
        } else {
            post(BUFFERING, 0, () -> buffer(0));
        }
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        sync();
        playing = false;
        handler.removeCallbacksAndMessages(BUFFERING);
        handler.removeCallbacksAndMessages(COMPLETION);
    }

    @Override
    public void suspend() {
        pause();
    }

    @Override
    public void resume(int mode) {
        start();
    }

    @Override
    public void seekTo(int msec, int mode) {
        if (playlist == null) {
            return;
        }
        if (mode == 0) {
            pause();
        } else {
            start();
        }
        basePosition = duration > 0 ? Math.max(0, Math.min(msec, duration)) : Math.max(0, msec);
        anchor = SystemClock.uptimeMillis();
        scheduleCompletion();
        post(null, 0, () -> {
            if (seekListener != null) {
                seekListener.onSeekStart(this);
            }
        });
        post(null, 0, () -> {
            if (seekListener != null) {
                seekListener.onSeekComplete(this);
            }
        });
    }

    /** May run on any thread; nothing is reported afterwards. */
    @Override
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        return (int) position();
    }

    @Override
    public int getVideoHeightByBitrate(int bitrate) {
        if (playlist != null) {
            for (HlsPlaylist.Variant variant : playlist.variants) {
                if (variant.bitrate == bitrate) {
                    return variant.height;
                }
            }
        }
        return 0;
    }

    private void load() {
        try {
            String path = Uri.parse(url).getPath();
            HlsPlaylist master = HlsPlaylist.readMaster(StubData.file("media/" + path.replaceFirst("^/+", "")));
            playlist = master;
            duration = HlsPlaylist.readDuration(current());
        } catch (IOException e) {
            playlist = null;
            if (errorListener != null) {
                errorListener.onError(this, ERROR_PLAYLIST, 0, "cannot play " + url + ": " + e.getMessage());
            }
            return;
        }
        Object history = settings.get(HASetParam.HISTORY_PLAY_POINT);
        if (history instanceof Integer) {
            basePosition = duration > 0 ? Math.min((Integer) history, duration) : (Integer) history;
        }
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
    }

    /** Buffering steps 0, 50, then the first frame and 100, each posted after the one before. */
    private void buffer(int percent) {
        if (percent < 100) {
            if (bufferingListener != null) {
                bufferingListener.onBufferingUpdate(this, percent);
            }
            post(BUFFERING, 0, () -> buffer(percent + 50));
            return;
        }
        sync();
        started = true;
        scheduleCompletion();
        HlsPlaylist.Variant variant = current();
        if (sizeListener != null) {
            sizeListener.onVideoSizeChanged(this, variant.width, variant.height);
        }
        if (bufferingListener != null) {
            bufferingListener.onStartPlaying(this);
            post(BUFFERING, 0, () -> bufferingListener.onBufferingUpdate(this, 100));
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacksAndMessages(COMPLETION);
        if (playing && started && duration > 0) {
            post(COMPLETION, duration - position(), () -> {
                sync();
                playing = false;
                if (completionListener != null) {
                    completionListener.onCompletion(this);
                }
            });
        }
    }

    /**
     * The variant playing now: the highest bitrate within MIN/MAX_PLAYER_BITRATE (each when set),
     * else the lowest bitrate of all.
     */
    private HlsPlaylist.Variant current() {
        Object min = settings.get(HASetParam.MIN_PLAYER_BITRATE);
        Object max = settings.get(HASetParam.MAX_PLAYER_BITRATE);
        HlsPlaylist.Variant best = null;
        HlsPlaylist.Variant lowest = null;
        for (HlsPlaylist.Variant variant : playlist.variants) {
            if (lowest == null || variant.bitrate < lowest.bitrate) {
                lowest = variant;
            }
            boolean inRange = (!(min instanceof Integer) || variant.bitrate >= (Integer) min)
                    && (!(max instanceof Integer) || variant.bitrate <= (Integer) max);
            if (inRange && (best == null || variant.bitrate > best.bitrate)) {
                best = variant;
            }
        }
        return best != null ? best : lowest;
    }

    private long position() {
        long position = basePosition + (playing && started ? SystemClock.uptimeMillis() - anchor : 0);
        return duration > 0 ? Math.min(position, duration) : position;
    }

    /** Fixes the position reached so far as the new starting point of the clock. */
    private void sync() {
        basePosition = position();
        anchor = SystemClock.uptimeMillis();
    }

    private void post(Object token, long delayMillis, Runnable task) {
        handler.postDelayed(() -> {
            if (!released) {
                task.run();
            }
        }, token, delayMillis);
    }
}
