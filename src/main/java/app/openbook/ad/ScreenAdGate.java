/*
 * Shows a splash ad at most once per 60 seconds, and only between onStart and onStop. Before
 * checking the interval, showAdIfDue requires a live loader, an activity, the hot-splash feature
 * and a loader not in download mode.
 */
package app.openbook.ad;

import android.app.Activity;

import ad.loader.splash.SplashAdLoader;
import ad.manager.AdManager;

public class ScreenAdGate {

    public final int intervalMs = 60000;
    public boolean resumed = false;
    public long lastShowTime = 0;
    public SplashAdLoader adTimer;

    public ScreenAdGate() {
        adTimer = new SplashAdLoader(3);
        adTimer.fetchAdConfig();
        // Counting starts at construction, so the first show waits a full interval.
        lastShowTime = System.currentTimeMillis();
    }

    public void release(){
        if(adTimer == null) return;
        adTimer.destroy();
        adTimer = null;
    }

    public void onStart() {
        resumed = true;
    }

    public void onStop() {
        resumed = false;
    }

    public void showAdIfDue(Activity activity) {
        if (adTimer == null || activity == null || !resumed) return;
        if (!AdManager.getInstance().getHotSplash().isFeatureOn()) return;
        if (adTimer.isDownloadMode()) return;

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastShowTime < intervalMs) return;

        lastShowTime = currentTime;
        adTimer.refresh();
        adTimer.show(activity);
    }
}
