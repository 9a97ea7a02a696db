package ad.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.evveza.ad.R;
import com.evveza.ad.reader.activity.YYAdHotSplashActivity;
import com.evveza.adreader.AppStart;
import com.evveza.adreader.activity.SplashActivity;
import com.evveza.adreader.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ad.config.cache.AdConfigCache;
import ad.manager.AdManager;
import stubs.server.StubServer;

/**
 * The hot splash: when the app comes back from the background after the interval and the server's
 * hot-start switch (read by the splash at start) is on, the ad lifecycle opens the hot splash
 * screen over the page, which shows the splash site's ad and closes when the ad's time is up.
 */
@RunWith(RobolectricTestRunner.class)
public class AdActivityLifecycleTest {

    @Test
    public void comingBackFromTheBackgroundShowsTheHotSplashAd() throws InterruptedException {
        StubServer server = StubServer.start(0);
        String base = System.getProperty("evveza.server.base");
        System.setProperty("evveza.server.base", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            AdConfigCache.getInstance().fetchAdForOrigin(1, 1, null);
            for (int i = 0; i < 100 && !AdConfigCache.getInstance().isCached(1); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            assertTrue("the splash site's ad config", AdConfigCache.getInstance().isCached(1));
            // Off until the start reads it (an earlier test may have left it on).
            AdManager.getInstance().setHotSplashConfig(0, 0);

            // The start: the cold splash reads the app info (the server's hot-start switch and
            // interval) and hands on to the main screen.
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
            AppStart.waitFor("the app info and the main screen",
                    () -> AdManager.getInstance().getHotSplash().isEnabled() && splash.get().isFinishing());
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup();
            splash.pause().stop().destroy();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            shadowOf(app).clearNextStartedActivities();

            // To the background, and back after the (1 s) hot-start interval.
            main.pause().stop();
            Thread.sleep(1100);
            main.restart().resume();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent hot = shadowOf(app).getNextStartedActivity();
            assertNotNull("the hot splash is opened", hot);
            assertEquals(YYAdHotSplashActivity.class.getName(), hot.getComponent().getClassName());

            YYAdHotSplashActivity hotSplash = Robolectric.buildActivity(YYAdHotSplashActivity.class, hot).setup().get();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            assertEquals(1, ((ViewGroup) hotSplash.findViewById(R.id.splash_ad_container)).getChildCount());
            assertFalse(hotSplash.isFinishing());
            ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
            assertTrue(hotSplash.isFinishing());
            main.pause().stop().destroy();
        } finally {
            AdManager.getInstance().setHotSplashConfig(0, 0);
            AdManager.getInstance().getHotSplash().setExecute(false);
            if (base == null) {
                System.clearProperty("evveza.server.base");
            } else {
                System.setProperty("evveza.server.base", base);
            }
            server.stop();
        }
    }
}
