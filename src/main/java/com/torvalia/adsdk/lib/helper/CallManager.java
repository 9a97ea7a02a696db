package com.torvalia.adsdk.lib.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvalia.adsdk.lib.helper.interfaces.SensorInterface;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.tracking.TrackingManager;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.ptgapi.component.BaseCustomView;
import com.torvalia.ptgapi.utils.ShakeHelper;

/**
 * What the SDK does when the user acts on an API ad: a click reports to the ad's click trackers
 * and opens its landing page (or download address) outside the app; the splash's hot area and a
 * shake of the phone count as clicks.
 */
public class CallManager {

    /**
     * Acceleration beyond gravity (m/s²) that counts as a shake when no strength is given.
     */
    private static final int DEFAULT_SHAKE_STRENGTH = 15;

    public static void callViewClick(Context context, Ad ad, AdSlot slot) {
        if (ad == null) {
            return;
        }
        TrackingManager.get().doTrackClick(ad);
        String url = ad.getUrl();
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e("no app opens " + url);
        }
    }

    /**
     * Shows the splash's click area (with the ad's button text) and, for a shake style ad
     * ("shake" in the ad's style), the shake hint with a listener that clicks on a shake.
     */
    public static void callShowControlView(Context context, final View adView, Ad ad, View player,
                                           TextView hotArea, LinearLayout shakeLayout,
                                           final BaseCustomView.OnAdClickListener listener) {
        if (hotArea != null) {
            hotArea.setVisibility(View.VISIBLE);
            if (ad != null && !TextUtils.isEmpty(ad.getButtonText())) {
                hotArea.setText(ad.getButtonText());
            }
            hotArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick(v);
                    }
                }
            });
        }
        boolean shake = ad != null && ad.getStyle() != null && ad.getStyle().contains("shake");
        if (shakeLayout != null) {
            shakeLayout.setVisibility(shake ? View.VISIBLE : View.GONE);
        }
        if (shake && context != null) {
            ShakeHelper.registerSensor(String.valueOf(context.hashCode()), DEFAULT_SHAKE_STRENGTH, context, new ShakeHelper.ShakeListener() {
                @Override
                public void shaking() {
                    if (listener != null) {
                        listener.onAdClick(adView);
                    }
                }
            });
        }
    }

    /**
     * A shake detector that calls the listener once per shake of at least the given strength
     * (m/s² beyond gravity; 0 or less for the default), at most once a second.
     */
    public static void getSensorEventListener(final ShakeHelper.ShakeListener shakeListener, int strength,
                                              ShakeHelper.ISensorInterfaceListener callback) {
        final float threshold = strength > 0 ? strength : DEFAULT_SHAKE_STRENGTH;
        SensorInterface sensorInterface = new SensorInterface() {
            private boolean active = true;
            private long lastShake;

            @Override
            public void unregisterListener() {
                active = false;
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (!active || event.values == null || event.values.length < 3) {
                    return;
                }
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                double acceleration = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
                long now = System.currentTimeMillis();
                if (acceleration >= threshold && now - lastShake > 1000) {
                    lastShake = now;
                    if (shakeListener != null) {
                        shakeListener.shaking();
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        if (callback != null) {
            callback.callback(sensorInterface);
        }
    }
}
