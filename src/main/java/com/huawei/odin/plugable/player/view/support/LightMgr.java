/*
 * Sets the current window's brightness on a 2–100 scale during a drag gesture. adjustLightStart
 * captures a starting value, either the last brightness applied here or the system brightness
 * rescaled to 0–100. Each adjustLight call then offsets from that start rather than from the
 * previous step. initLight applies the remembered brightness to a new window.
 */
package com.huawei.odin.plugable.player.view.support;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

import com.elrotec.framework.plugable.Logger;

/**
 * 播放器屏幕亮度 调节
 */
public class LightMgr
{
    private static final String TAG = "LightMgr";

    private static final LightMgr INSTANCE = new LightMgr();

    /**
     * The value captured by adjustLightStart. Each adjustLight offset is measured from it.
     */
    private int mCurrentBrightness = -1;

    /**
     * The brightness last applied to a window, or -1 if none has been set or read. Reading the
     * system brightness also fills it.
     */
    private int mBrightnessSize = -1;

    private static final int MIN_BRIGHTNESS_SIZE = 2;

    private static final int MAX_BRIGHTNESS_SIZE = 100;

    private static final float PERCENT = 100f;

    private LightMgr()
    {

    }

    public static LightMgr getInstance()
    {
        return INSTANCE;
    }

    /**
     * 调节屏幕亮度
     * @param value 亮度值，正数为增加，负数为减少
     * @return 当前亮度
     */
    public int adjustLight(Activity activity, float value)
    {
        // The offset is a fraction of the full scale. For example, a start of 40 with a value of
        // 0.25 gives 40+25=65, which is then clamped to the range 2–100.
        int newBrightness = (int) (mCurrentBrightness + value * PERCENT);

        if (newBrightness > MAX_BRIGHTNESS_SIZE)
        {
            newBrightness = MAX_BRIGHTNESS_SIZE;
        }
        else if (newBrightness < MIN_BRIGHTNESS_SIZE)
        {
            newBrightness = MIN_BRIGHTNESS_SIZE;
        }
        Logger.i(TAG, "adjustLightStart, mCurrentBrightness: " + mCurrentBrightness + ", value: "
                + value + ", newSize: " + newBrightness);
        // The window is updated only when the clamped value differs from the one already applied.
        if (newBrightness != mBrightnessSize)
        {
            mBrightnessSize = newBrightness;
            setBrightness(activity, mBrightnessSize);
        }

        return newBrightness;
    }

    public void initLight(Activity activity)
    {
        // Does nothing until a brightness has been applied or read, so a fresh window keeps its
        // default.
        if (mBrightnessSize != -1)
        {
            setBrightness(activity, mBrightnessSize);
        }
    }

    /**
     * 开始调整亮度时，要先调用此方法才能接着调用{@link #adjustLight#}方法
     *
     * @return 开始调整时的当前亮度值
     */
    public int adjustLightStart(Activity activity)
    {
        // The first gesture reads the system setting. Later gestures continue from the value
        // already applied.
        if (mBrightnessSize == -1)
        {
            mCurrentBrightness = getCurrentBrightness(activity);
        }
        else
        {
            mCurrentBrightness = mBrightnessSize;
        }
        Logger.i(TAG, "adjustLightStart, mCurrentBrightness: " + mCurrentBrightness);
        return mCurrentBrightness;
    }

    /**
     * 设置当前窗口亮度，亮度取值范围0~100
     */
    private void setBrightness(Activity activity, int currentBrightnessSize)
    {
        Logger.i(TAG, "setBrightness, setBrightness: " + currentBrightnessSize);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The 0–100 value becomes the window's 0.0–1.0 screenBrightness. For example, 65 gives
        // 0.65.
        lp.screenBrightness = currentBrightnessSize * 1.0f / PERCENT;
        activity.getWindow().setAttributes(lp);

    }

    private int getCurrentBrightness(Activity activity)
    {
        int brightness = 0;
        try {
            brightness = android.provider.Settings.System.getInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);

            // The system value on the 0–255 scale is rescaled with integer division. For example,
            // 128 gives 12800/255=50.
            mBrightnessSize = brightness * MAX_BRIGHTNESS_SIZE / 0xFF;

            Logger.i(TAG, "getCurrentBrightness, mBrightnessSize: " + mBrightnessSize);
        } catch (Settings.SettingNotFoundException e) {
            Logger.e(TAG, "Failed to get Settings.System.SCREEN_BRIGHTNESS: " + e.getMessage());
            // If the setting cannot be read, the middle value 50 is used.
            mBrightnessSize = 50;
        }

        Logger.d(TAG, "getCurrentBrightness: " + mBrightnessSize);

        return mBrightnessSize;
    }
}
