package com.elravo.sdk.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.adn.extend.ShakeParams;

/**
 * The "shake the phone" hint of the interactive components. While started it listens to the
 * accelerometer: a plain shake fires when the acceleration beyond gravity reaches the configured
 * threshold (15 m/s² when unset); a rotation style fires when the phone has turned by the
 * configured angle from where it was at start. Each start fires the callback at most once.
 */
public class NoahNativeShakeView extends LinearLayout implements SensorEventListener {

    private static final float DEFAULT_ACCELERATION = 15f;

    private final TextView tipView;
    private ShakeHelper.ShakeConfig shakeConfig = new ShakeHelper.ShakeConfig();
    private ShakeCallBack shakeCallBack;
    private boolean showLogo;
    private boolean registered;
    private boolean fired;
    private float[] startGravity;
    private long motionStart;

    public NoahNativeShakeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTipText(String text) {
        tipView.setText(text);
    }

    public void setShakeConfig(ShakeHelper.ShakeConfig config) {
        if (config != null) {
            shakeConfig = config;
        }
    }

    public void setShakeCallBack(ShakeCallBack callBack) {
        shakeCallBack = callBack;
    }

    /**
     * showLogo shows the ad mark under the tip; the two times are the delay and length of the
     * hint and are not used by this view.
     */
    public void prepare(boolean showLogo, long delay, long duration) {
        this.showLogo = showLogo;
        tipView.setCompoundDrawablePadding(showLogo ? 8 : 0);
        fired = false;
        startGravity = null;
        motionStart = 0;
    }

    public void start() {
        setVisibility(VISIBLE);
        if (registered) {
            return;
        }
        SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager != null ? manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        if (sensor != null) {
            registered = manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        startGravity = null;
        motionStart = 0;
    }

    /**
     * Stops listening to the sensor; the owner is the component that started the view.
     */
    public void unregister(Object owner) {
        if (!registered) {
            return;
        }
        SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
        registered = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregister(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (fired || event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = SystemClock.elapsedRealtime();
        boolean reached;
        float acceleration = (float) Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        float angle = 0;
        if (shakeConfig.isRotation()) {
            if (startGravity == null) {
                startGravity = new float[]{x, y, z};
                return;
            }
            angle = angleBetween(startGravity, event.values);
            reached = angle >= (shakeConfig.angle > 0 ? shakeConfig.angle : 35);
        } else {
            reached = acceleration >= (shakeConfig.acceleration > 0 ? shakeConfig.acceleration : DEFAULT_ACCELERATION);
        }
        if (!reached) {
            motionStart = 0;
            return;
        }
        if (motionStart == 0) {
            motionStart = now;
        }
        long lasted = now - motionStart;
        if (lasted >= shakeConfig.duration) {
            fired = true;
            if (shakeCallBack != null) {
                shakeCallBack.onShake(new ShakeParams(acceleration, angle, lasted));
            }
        }
    }

    private static float angleBetween(float[] a, float[] b) {
        double dot = a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
        double la = Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2]);
        double lb = Math.sqrt(b[0] * b[0] + b[1] * b[1] + b[2] * b[2]);
        if (la == 0 || lb == 0) {
            return 0;
        }
        double cos = Math.max(-1, Math.min(1, dot / (la * lb)));
        return (float) Math.toDegrees(Math.acos(cos));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
