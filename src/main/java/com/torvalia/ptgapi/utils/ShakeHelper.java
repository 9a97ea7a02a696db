/*
 * Listens for shakes by registering an accelerometer listener for each caller key. CallManager is
 * given the ShakeListener and strength and hands back a SensorInterface through the callback. The
 * callback stores it and the SensorManager in two static maps under that key. unregisterSensor
 * takes both out again to detach the listener.
 */
package com.torvalia.ptgapi.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.torvalia.adsdk.lib.helper.CallManager;
import com.torvalia.adsdk.lib.helper.interfaces.SensorInterface;

import java.util.concurrent.ConcurrentHashMap;

public class ShakeHelper {

    /**
     * Both maps are keyed by the caller's key and accessed only through the synchronized helpers
     * below.
     */
    private static ConcurrentHashMap<String, SensorInterface> sensorEventListenerMap;
    private static ConcurrentHashMap<String, SensorManager> mSensorManagerMap;
    static {
        sensorEventListenerMap = new ConcurrentHashMap<String, SensorInterface>();
        mSensorManagerMap = new ConcurrentHashMap<String, SensorManager>();
    }

    public static void registerSensor(final String key, int shakeStrength, final Context context, ShakeListener shakeListener) {
        CallManager.getSensorEventListener(shakeListener, shakeStrength, new ISensorInterfaceListener() {
            @Override
            public void callback(SensorInterface sensorInterface) {
                addSensorInterface(key, sensorInterface);

                // A SensorManager is fetched and registered only when the key has none yet, so a
                // repeat call for a live key replaces the stored interface without registering it
                // with the sensor.
                if (getSensorManager(key) == null) {
                    SensorManager mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                    final Sensor mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (mSensor != null) {
                        // Devices without an accelerometer register nothing, but the manager is
                        // still stored, so unregisterSensor clears the key.
                        mSensorManager.registerListener(sensorInterface, mSensor, SensorManager.SENSOR_DELAY_GAME);
                    }
                    addSensorManager(key, mSensorManager);
                }
            }
        });
    }

    public static void unregisterSensor(String key) {
        SensorManager removeSensorManager = removeSensorManager(key);
        SensorInterface sensorEventListenerInterface = removeSensorInterface(key);
        // The manager detaches the listener only when both entries were present; the interface's
        // own unregisterListener runs whenever an interface was stored.
        if (null != removeSensorManager && null != sensorEventListenerInterface) {
            removeSensorManager.unregisterListener(sensorEventListenerInterface);
        }
        if (null != sensorEventListenerInterface) {
            sensorEventListenerInterface.unregisterListener();
        }
    }

    private synchronized static void addSensorInterface(String key, SensorInterface sensorEventListenerInterface) {
        sensorEventListenerMap.put(key, sensorEventListenerInterface);
    }

    private synchronized static SensorInterface removeSensorInterface(String key) {
        if (sensorEventListenerMap.containsKey(key)) {
            return sensorEventListenerMap.remove(key);
        }
        return null;
    }

    private synchronized static SensorInterface getSensorInterface(String key) {
        if (sensorEventListenerMap.containsKey(key)) {
            return sensorEventListenerMap.get(key);
        }
        return null;
    }

    /**
     * A null result here is what makes registerSensor create and register a new manager.
     */
    private synchronized static SensorManager getSensorManager(String key) {
        if (mSensorManagerMap.containsKey(key)) {
            return mSensorManagerMap.get(key);
        }
        return null;
    }

    private synchronized static SensorManager removeSensorManager(String key) {
        if (mSensorManagerMap.containsKey(key)) {
            return mSensorManagerMap.remove(key);
        }
        return null;
    }

    private synchronized static void addSensorManager(String key, SensorManager sensorManager) {
        mSensorManagerMap.put(key, sensorManager);
    }

    /**
     * CallManager reports the built SensorInterface through this callback.
     */
    public interface ISensorInterfaceListener {
        void callback(SensorInterface sensorInterface);
    }

    public interface ShakeListener {
        void shaking();
    }
}
