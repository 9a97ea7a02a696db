/*
 * Detects a shake from gyroscope readings and ignores events from every other sensor type. onShake
 * fires when at least two of the three axis rates exceed the sensitivity in absolute value; a
 * value equal to the sensitivity does not count. Example: with sensitivity 2.5, the rates (3,
 * -2.8, 0.1) count two axes and fire, while (3, 1, 0.1) count one and do not. Every qualifying
 * event fires again, with no pause between calls.
 */
package ad.response;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public abstract class ShakeListener implements SensorEventListener {
    private final float sensibility;

    public ShakeListener(float sensibility) {
        this.sensibility = sensibility;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        int count = 0;
        if (Math.abs(x) > sensibility) {
            count = count + 1;
        }
        if (Math.abs(y) > sensibility) {
            count = count + 1;
        }
        if (Math.abs(z) > sensibility) {
            count = count + 1;
        }
        if (count > 1) {
            onShake(x, y, z);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public abstract void onShake(float x, float y, float z);
}
