package com.evveza.api.ui.activity.base;

import android.app.Activity;

/**
 * Base of the API ad pages (interstitial, reward video): plain activities that render the ad
 * handed over before they start.
 */
public abstract class BaseApiActivity extends Activity {
}
