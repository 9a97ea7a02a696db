package com.torvalia.adsdk.lib.helper.interfaces;

import android.hardware.SensorEventListener;

/**
 * A shake detector fed by the accelerometer; unregisterListener ends it.
 */
public interface SensorInterface extends SensorEventListener {

    void unregisterListener();
}
