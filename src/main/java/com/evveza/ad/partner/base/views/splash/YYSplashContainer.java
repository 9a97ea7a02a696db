package com.evveza.ad.partner.base.views.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The host container a splash ad is shown in. It remembers when the ad's view appeared in it
 * (set by the splash ad when it is added), so the time on screen can be measured.
 */
public class YYSplashContainer extends FrameLayout {

    private long viewAppearTime;

    public YYSplashContainer(Context context) {
        super(context);
    }

    public YYSplashContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYSplashContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewAppearTime(long time) {
        this.viewAppearTime = time;
    }

    /** When the splash ad's view appeared (ms since the epoch); 0 before it did. */
    public long getViewAppearTime() {
        return viewAppearTime;
    }

    /** How long the splash ad's view has been shown (ms); 0 before it appeared. */
    public long getShownDuration() {
        return viewAppearTime <= 0 ? 0 : Math.max(0, System.currentTimeMillis() - viewAppearTime);
    }
}
