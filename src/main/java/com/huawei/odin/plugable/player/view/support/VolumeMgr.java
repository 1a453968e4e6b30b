/*
 * Maps the system music stream volume to and from a 0–100 scale for a drag gesture.
 * adjustVolumeStart records the starting percentage, and each adjustVolume call offsets from that
 * start, clamps the result and writes it back as a stream index.
 */
package com.huawei.odin.plugable.player.view.support;

import android.content.Context;
import android.media.AudioManager;

import com.huawei.odin.plugable.player.config.PlayerConfig;

/**
 * 播放器系统音量 调节
 */
public class VolumeMgr
{
    private static final VolumeMgr INSTANCE = new VolumeMgr();

    private AudioManager audioManager;

    /**
     * Starting percentage for the current gesture. It is 0 until adjustVolumeStart has run.
     */
    private int currentVolume;

    private static final float PRECENT = 100f;

    private VolumeMgr()
    {

    }

    public static VolumeMgr getInstance()
    {
        return INSTANCE;
    }

    /**
     * 调节音量
     * @param value 音量调节值，正数为增加，负数为减少
     * @return 当前音量
     */
    public int adjustVolume(final float value)
    {
        // For example, a start of 46 and a value of 0.2 give 20+46=66, which is clamped to the
        // range 0–100.
        int newVolume = (int) (value * PRECENT) + currentVolume;
        if (newVolume > 100)
        {
            newVolume = 100;
        }
        else if (newVolume < 0)
        {
            newVolume = 0;
        }

        setStreamVolume(newVolume);
        return newVolume;
    }

    /**
     * 开始调整音量时，要先调用此方法才能接着调用{@link #adjustVolume#}方法
     *
     * @return 开始调整时的当前音量值
     */
    public int adjustVolumeStart()
    {
        currentVolume = getCurrentVolume();
        return currentVolume;
    }

    private void setStreamVolume(int voice)
    {
        AudioManager audioManager = getAudioManager();
        int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The percentage becomes a stream index with rounding. For example, 66 of a maximum of 15
        // gives 9.9, which rounds to 10. Flags of 0 show no system volume panel.
        float setTo = (voice * maxVol) / PRECENT;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
            Math.round(setTo),
            0);

    }

    private int getCurrentVolume()
    {
        AudioManager audioManager = getAudioManager();
        int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer truncation, so an index of 7 of 15 reads back as 46.
        return (int) (vol * PRECENT / maxVol);

    }

    private AudioManager getAudioManager()
    {
        if (audioManager == null)
        {
            audioManager = (AudioManager) PlayerConfig.getInstance()
                .getAppContext()
                .getSystemService(Context.AUDIO_SERVICE);
        }

        return audioManager;
    }
}
