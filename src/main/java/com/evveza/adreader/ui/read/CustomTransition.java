package com.evveza.adreader.ui.read;

import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.transition.ChangeBounds;

/**
 * The move of the reading page's coin float between its open and closed layouts: bounds change
 * over 300 ms, easing in and out.
 */
public class CustomTransition extends ChangeBounds {

    public static final long DURATION_MS = 300L;

    public CustomTransition() {
        setDuration(DURATION_MS);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }
}
