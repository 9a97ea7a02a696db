/*
 * Passes a gyroscope reading from a SensorWatcher's sensor registration to that watcher's
 * callback, then destroys the watcher. Events that are null, lack a sensor, have fewer than three
 * values or come from another sensor type are ignored.
 */
package com.adsdk.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class GyroscopeListener implements SensorEventListener {
    public final SensorWatcher outer;
    /**
     * Becomes true with the first accepted gyroscope event and is never reset, so events delivered
     * before destroy takes effect are dropped.
     */
    private boolean sensorFired;

    public GyroscopeListener(SensorWatcher watcher) {
        super();
        this.sensorFired = false;
        this.outer = watcher;
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent != null && sensorEvent.sensor != null && sensorEvent.values != null && sensorEvent.values.length >= 3) {
            // only the first reading is reported
            if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                if (this.sensorFired == true) {
                    return;
                }
                this.sensorFired = true;
                if (this.outer.callback != null) {
                    this.outer.callback.onValues(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]);
                }
                // Runs even when no callback is set, so one gyroscope event always ends the watch.
                this.outer.destroy();
            }
        }
    }
}
