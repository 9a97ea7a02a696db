package com.adsdk.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Takes one gyroscope reading; when none comes within a second, it reports zeros. Either way it
 * then stops listening.
 */
public class SensorWatcher {

    public interface Callback {
        void onValues(float x, float y, float z);
    }

    public Callback callback;
    private final SensorManager sensorManager;
    private final GyroscopeListener listener = new GyroscopeListener(this);
    private final ZeroReadingFallback fallback = new ZeroReadingFallback(this);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SensorWatcher(Context context, Callback callback) {
        this.callback = callback;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) : null;
        if (sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        handler.postDelayed(fallback, 1000);
    }

    public void destroy() {
        handler.removeCallbacks(fallback);
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
        callback = null;
    }
}
