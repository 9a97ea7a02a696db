/*
 * Listens to the gyroscope through a ShakeListener built with 1.0 as its argument and forwards
 * each detected shake to the caller's callback. start and stop must be paired; stop clears the
 * manager, so the next start fetches it again.
 */
package ad.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import ad.response.ShakeListener;

public class ShakeDetector {

    public interface ShakeCallback {
        void onShake();
    }

    public SensorManager sensorManager;
    public SensorEventListener listener;

    /**
     * Each call creates and registers a new listener and overwrites the field. Any earlier
     * listener is unregistered first, so stop() removes the only one.
     */
    public void start(Context context, ShakeCallback callback) {
        // The manager is looked up once and reused by later starts until stop clears it.
        if (null == sensorManager) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (null != sensorManager) {
            if (null != listener) {
                sensorManager.unregisterListener(listener);
            }
            listener = new ShakeListener((float)1.0) {
                @Override
                public void onShake(float x, float y, float z) {
                    callback.onShake();
                }
            };
            // On a device with no gyroscope getDefaultSensor returns null and no shake events
            // arrive.
            sensorManager.registerListener(
                    listener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                    SensorManager.SENSOR_DELAY_FASTEST
            );
        }
    }

    public void stop() {
        if (null != sensorManager) {
            sensorManager.unregisterListener(listener);
        }
        // The listener field is kept, so the next start unregisters it again before registering a
        // new one.
        sensorManager = null;
    }

}
