package com.evveza.ad.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evveza.ad.R;
import com.evveza.adreader.AppStart;
import com.evveza.adreader.activity.SplashActivity;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import ad.cache.pool.AbsPoolManager;
import ad.config.cache.AdConfigCache;
import app.ad.manager.AdSiteRegistry;
import stubs.server.StubServer;

/**
 * The splash ad on start: the splash screen gets the splash site's ad config from the app's
 * server (on a first start it waits for it), loads the configured network's splash ad into its
 * container, and goes on to the main screen when the ad's time is up.
 */
@RunWith(RobolectricTestRunner.class)
public class YYAdSplashActivityTest {

    @Test
    public void splashShowsTheConfiguredAdThenOpensTheMainScreen() throws InterruptedException {
        StubServer server = StubServer.start(0);
        String base = System.getProperty("evveza.server.base");
        System.setProperty("evveza.server.base", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // A fresh install holds no config: the splash waits for it and for the ad, and shows it.
            AdConfigCache.getInstance().adCache.remove(1);
            SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ViewGroup firstContainer = first.findViewById(R.id.splash_ad_container);
            for (int i = 0; i < 100 && firstContainer.getChildCount() == 0 && !first.isFinishing(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            assertTrue(AdConfigCache.getInstance().isCached(1));
            assertEquals(1, firstContainer.getChildCount());
            assertFalse(first.isFinishing());
            ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
            assertTrue(first.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            // The next start shows the splash ad, and the main screen follows when its time is up.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            ViewGroup container = splash.findViewById(R.id.splash_ad_container);
            assertEquals(1, container.getChildCount());
            assertFalse(splash.isFinishing());
            assertEquals(null, shadowOf(app).getNextStartedActivity());

            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            assertTrue(splash.isFinishing());
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            if (base == null) {
                System.clearProperty("evveza.server.base");
            } else {
                System.setProperty("evveza.server.base", base);
            }
            server.stop();
        }
    }

    private StubServer networkServer;
    /** The PTG ad server setting before the test: the network's server serves PTG ads too. */
    private final String ptgServer = System.getProperty("ptg.ad.server");

    /** The network's server stops; the splash pool lets go of its shown ad and holds none (it outlives a test). */
    @After
    public void stopTheNetworkServer() {
        if (networkServer != null) {
            ActionUrl.setBaseUrl(null);
            networkServer.stop();
            if (ptgServer == null) {
                System.clearProperty("ptg.ad.server");
            } else {
                System.setProperty("ptg.ad.server", ptgServer);
            }
        }
        if (AdSiteRegistry.getInstance().getLoader(1) != null) {
            AdSiteRegistry.getInstance().getLoader(1).release();
            ((AbsPoolManager<?>) AdSiteRegistry.getInstance().getLoader(1)).backupList.clear();
        }
    }

    /**
     * A network whose adapter writes no splash (the in-house "yyxxq" source) answers with an
     * error that reaches the splash, which goes on to the main screen at once instead of waiting
     * out its time; the app's own API network ("evveza", served by the app's server) writes one,
     * and its ad shows.
     */
    @Test
    public void eachNetworkShowsItsSplashOrGoesOnAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = secondStart("yyxxq", "splash-yy-1");
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        for (int ms = 0; ms < 1500 && !splash.isFinishing(); ms += 10) { // 1.5 s of the app's time
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, container.getChildCount());
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        splash = secondStart("evveza", "splash-api-1");
        ViewGroup apiContainer = splash.findViewById(R.id.splash_ad_container);
        for (int ms = 0; ms < 1500 && apiContainer.getChildCount() == 0; ms += 10) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, apiContainer.getChildCount());
        assertFalse(splash.isFinishing());
    }

    /**
     * The PTG network's splash ("hcsdk", through the Noah SDK's splash, which loads through the PTG
     * SDK as "fanweisdk" does) asks the PTG ad server, the network's server, for the slot's ad: the
     * splash shows its image under the SDK's skip countdown and goes on to the main screen when
     * the countdown ends.
     */
    @Test
    public void aPtgSplashFromTheServerShowsThenOpensTheMainScreen() throws Exception {
        SplashActivity splash = secondStart("hcsdk", "nw-hcsdk-1");
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        ImageView image = null;
        for (int ms = 0; ms < 5000 && (image == null || image.getDrawable() == null); ms += 10) {
            Thread.sleep(10); // the server's answer, then its image
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            image = AppStart.viewIn(container, ImageView.class);
        }
        assertTrue(image != null && image.getDrawable() != null);
        assertTrue(AppStart.shows(container, "跳过 5"));
        for (int ms = 0; ms < 5000 && !AppStart.shows(container, "跳过 1"); ms += 100) { // the skip counts down
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(AppStart.shows(container, "跳过 1"));
        assertFalse(splash.isFinishing());

        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A click on the GDT splash is the ad's click: it is reported, and the splash, left for the
     * ad's page, waits until the user comes back, then goes on to the main screen.
     */
    @Test
    public void aClickedGdtSplashIsReportedAndWaitsForTheUsersReturn() throws Exception {
        ActivityController<SplashActivity> screen = secondStart("guangdiantong", "splash-1", 10);
        ViewGroup container = screen.get().findViewById(R.id.splash_ad_container);
        AppStart.waitFor("the splash ad", () -> AppStart.shows(container, "Ad splash-1"));
        AppStart.find(container, "Ad splash-1").performClick();
        AppStart.waitFor("the click report", () -> networkServer.reports("click").size() == 1);
        screen.pause(); // the ad's page in front
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertFalse(screen.get().isFinishing());
        screen.resume();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.get().isFinishing());
    }

    /**
     * A click on the Tanx, Kuaishou, Pangle ("toutiao") or PTG ("fanweisdk") splash is the ad's
     * click too: it is reported.
     */
    @Test
    public void aClickOnEachNetworksSplashIsReported() throws Exception {
        for (String cp : new String[] {"tanxsdk", "kuaishou", "toutiao", "fanweisdk"}) {
            ViewGroup container = secondStart(cp, "7001").findViewById(R.id.splash_ad_container);
            Supplier<View> body = () -> cp.equals("fanweisdk") ? AppStart.viewIn(container, ImageView.class) : AppStart.find(container, "Ad 7001");
            AppStart.waitFor(cp + "'s splash ad", () -> body.get() != null);
            body.get().performClick();
            AppStart.waitFor(cp + "'s click report", () -> networkServer.reports("click").size() == 1);
        }
    }

    /**
     * An insert ad served on the splash slot (GDT's interstitial, type 13) shows over the splash,
     * which stays for the ad's time after the ad is exposed, then goes on to the main screen.
     */
    @Test
    public void anInsertAdOnTheSplashSlotKeepsTheSplashForItsTime() throws Exception {
        SplashActivity splash = secondStart("guangdiantong", "splash-insert-1", 13).get();
        AppStart.waitFor("the insert ad's exposure", () -> networkServer.reports("expose").size() == 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
    }

    /** A start with site 1's config fetched from the network's server (cached by an earlier start). */
    private SplashActivity secondStart(String cp, String placeId) throws Exception {
        return secondStart(cp, placeId, 10).get();
    }

    /** The same, with the source's ad type; the screen's controller. */
    private ActivityController<SplashActivity> secondStart(String cp, String placeId, int adType) throws Exception {
        stopTheNetworkServer(); // and no ad an earlier splash left in the pool
        networkServer = AppStart.serveSite(1, "[{cp: '" + cp + "', appKey: 'standin-app', placeId: '" + placeId + "', adType: " + adType + ", siteId: 1, extra: {countDown: '5'}}]");
        System.setProperty("ptg.ad.server", networkServer.baseUrl());
        AdConfigCache.getInstance().adCache.remove(1);
        AdConfigCache.getInstance().fetchAdForOrigin(1, 1, null);
        AppStart.waitFor("site 1's config", () -> AdConfigCache.getInstance().isCached(1)
                && cp.equals(AdConfigCache.getInstance().adCache.get(1).adContentList.get(0).cp));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }
}
