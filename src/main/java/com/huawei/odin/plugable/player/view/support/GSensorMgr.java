/*
 * Turns accelerometer readings into screen orientation changes and reports them to a single
 * listener. start lazily gets the system SensorManager and accelerometer, caches them and
 * registers the event listener, while stop unregisters it. Each reading, throttled to one per
 * second, is turned into a tilt angle from 0 to 359. Angle bands around the last orientation then
 * choose the new orientation. Nothing is reported when the angle falls between the bands.
 */
package com.huawei.odin.plugable.player.view.support;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.elrotec.framework.plugable.Logger;

/**
 * 重力感应方向监听，单例模式
 */
public class GSensorMgr
{
    private static final String TAG = "GSensorMgr";

    private static final int ORIENTATION_UNKNOWN = -1;

    /**
     * Readings that arrive within this many milliseconds of the last accepted one are dropped.
     */
    private static final int UPDATE_ORIENTATION_INTERVAL_TIME = 1000;

    /**
     * The factor 180/π, which converts the radians from atan2 into degrees.
     */
    private static final float ONE_EIGHTY_OVER_PI = 57.29577957855f;

    private static final int INDEX_DATA_X = 0;

    private static final int INDEX_DATA_Y = 1;

    private static final int INDEX_DATA_Z = 2;

    private static final GSensorMgr INSTANCE = new GSensorMgr();

    private SensorManager sensorManager;

    private Sensor sensor;

    private OnOrientationChangedListener mOrientationChangedListener;

    /**
     * Wall-clock time of the last accepted reading. It starts at 0, so the first reading is always
     * accepted.
     */
    private long lastOrientationUpdateTime; //毫秒

    /**
     * Starts as portrait. This decides which angle bands apply to the next reading.
     */
    private int lastScreenOrientation;  //最近一次屏幕方向

    private GSensorMgr()
    {
        lastScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static GSensorMgr getInstance()
    {
        return INSTANCE;
    }

    /**
     * 启动重力感应
     */
    public void start()
    {
        Context context = PlayerConfig.getInstance().getAppContext();
        if (context == null)
        {
            Logger.w(TAG, "start(), context is null, return.");
            return;
        }

        if (sensorManager == null)
        {
            sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager == null)
        {
            Logger.w(TAG, "start, sensorManager is null, return");
            return;
        }
        if (sensor == null)
        {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (sensor == null)
        {
            Logger.w(TAG, "start, sensor is null, return");
            return;
        }
        // If the context, the manager or the sensor is missing, start returns without registering
        // anything.
        sensorManager.registerListener(mGSensorEventListener,
            sensor,
            SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 停止重力感应
     */
    public void stop()
    {
        if (sensorManager == null)
        {
            Logger.w(TAG, "stop, sensorManager is null, return");
            return;
        }

        // Does nothing useful if start never obtained a manager, because the null check returns
        // first.
        sensorManager.unregisterListener(mGSensorEventListener);
    }

    /**
     * 设置屏幕方向监听
     * @param listener
     */
    public void setOnOrientationChangedListener(OnOrientationChangedListener listener)
    {
        mOrientationChangedListener = listener;
    }

    private SensorEventListener mGSensorEventListener = new SensorEventListener()
    {

        @Override
        public void onSensorChanged(SensorEvent event)
        {
            doSensorChanged(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
            //未使用
        }
    };

    private void doSensorChanged(SensorEvent event)
    {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastOrientationUpdateTime;
        // Readings are accepted only when more than 1000 ms have passed. The timestamp is updated
        // only for accepted readings.
        if (timeInterval > UPDATE_ORIENTATION_INTERVAL_TIME)
        {
            lastOrientationUpdateTime = currentUpdateTime;
        }
        else
        {
            return;
        }

        float[] accelerometerSensorValues = event.values;
        // The axes are negated so that the angle below comes out as 0 when the device is held
        // upright.
        float x = -accelerometerSensorValues[INDEX_DATA_X];
        float y = -accelerometerSensorValues[INDEX_DATA_Y];
        float z = -accelerometerSensorValues[INDEX_DATA_Z];

        float normValueOfG = x * x + y * y;
        float angle = ORIENTATION_UNKNOWN;
        // The angle is computed only if 4(x²+y²) ≥ z², that is, when the device is tilted up
        // enough. For a device lying flat the angle stays -1, which matches no band, so nothing
        // changes.
        if (4 * normValueOfG >= z * z)
        {
            // For a raw reading of (0, 9.8, 0), x is 0 and y is -9.8, and atan2(9.8, 0) gives 90°,
            // so the angle is 90-90=0. Raw (9.8, 0, 0) gives 90-180=-90, which wraps to 270. Raw
            // (-9.8, 0, 0) gives 90.
            angle = (float) Math.atan2(-y, x) * ONE_EIGHTY_OVER_PI;
            angle = 90 - Math.round(angle);

            while(angle >= 360)
            {
                angle -= 360;
            }
            while (angle < 0)
            {
                angle += 360;
            }
        }


        // Integer.MIN_VALUE means no band matched.
        int newScreenOrientation = Integer.MIN_VALUE;
        // From portrait, only the two landscape bands, 60–120 and 240–300, trigger a change. An
        // angle near 0 leaves the orientation alone.
        if (lastScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            if (angle > 60 && angle < 120)
            {
                newScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
            else if (angle > 240 && angle < 300)
            {
                newScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
        else
        {
            // The angle is wrapped below 360, so 0 is a device held perfectly upright.
            if ((angle > 330 && angle < 360) || (angle >= 0 && angle < 30))
            {
                newScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            else if (angle > 60 && angle < 120)
            {
                newScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
            else if (angle > 240 && angle < 300)
            {
                newScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }

        if (newScreenOrientation == Integer.MIN_VALUE)
        {
            Logger.i(TAG, "onSensorChanged, newScreenOrientation == Integer.MIN_VALUE, return.");
            return;
        }
        
        // The new orientation is stored even when no listener is set, so the next reading is
        // judged against it.
        lastScreenOrientation = newScreenOrientation;
        
        if (mOrientationChangedListener != null)
        {
            mOrientationChangedListener.onOrientationChanged(newScreenOrientation);
        }
    }

    public interface OnOrientationChangedListener
    {
        void onOrientationChanged(int orientation);
    }
}
