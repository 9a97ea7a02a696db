package app.splash.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.evveza.ad.R;
import com.evveza.adreader.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ad.config.cache.AdConfigCache;
import stubs.server.StubServer;

/**
 * The splash pool outlives its splash screen: once a splash has shown its ad and closed, the next
 * splash of the same process (a later splash, as the hot splash) gets an ad of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdPoolTest {

    /** A splash screen started, its ad shown, its time run out and the screen closed. */
    private static int showSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        int ads = ((ViewGroup) splash.get().findViewById(R.id.splash_ad_container)).getChildCount();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        return ads;
    }

    @Test
    public void eachSplashOfAProcessShowsAnAd() throws InterruptedException {
        StubServer server = StubServer.start(0);
        String base = System.getProperty("evveza.server.base");
        System.setProperty("evveza.server.base", server.baseUrl());
        try {
            AdConfigCache.getInstance().fetchAdForOrigin(1, 1, null);
            for (int i = 0; i < 100 && !AdConfigCache.getInstance().isCached(1); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            assertTrue("the splash site's ad config", AdConfigCache.getInstance().isCached(1));
            assertEquals(1, showSplash());
            assertEquals("the next splash's ad", 1, showSplash());
        } finally {
            if (base == null) {
                System.clearProperty("evveza.server.base");
            } else {
                System.setProperty("evveza.server.base", base);
            }
            server.stop();
        }
    }
}
