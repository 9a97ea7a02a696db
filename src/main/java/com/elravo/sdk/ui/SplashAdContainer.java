package com.elravo.sdk.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The container a network's splash ad draws into; it shows the SDK's ad logo in a corner when the
 * splash's config asks for it.
 */
public class SplashAdContainer extends FrameLayout {

    /**
     * How the host wants the splash: whether to show the ad logo, and which.
     */
    public static class Config {
        public boolean showLogo;
        public Drawable logo;
    }

    public SplashAdContainer(Activity activity, Config config) {
        super(activity);
        if (config != null && config.showLogo && config.logo != null) {
            ImageView logo = new ImageView(activity);
            logo.setImageDrawable(config.logo);
            addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
    }
}
