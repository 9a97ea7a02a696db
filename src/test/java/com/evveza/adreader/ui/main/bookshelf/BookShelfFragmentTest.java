package com.evveza.adreader.ui.main.bookshelf;

import static com.evveza.adreader.AppStart.find;
import static com.evveza.adreader.AppStart.shows;
import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.R;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.ui.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import ad.config.cache.AdConfigCache;
import ad.manager.AdManager;
import app.ad.manager.AdSiteRegistry;
import stubs.server.StubServer;

/**
 * The shelf's feed ad (site 72, the shelf tab asks under 82) on the main screen the app's start
 * reaches: the shelf's first request fetches the site's config from the stand-in server (its data
 * file's adSites row: a JD ad for the shelf tab); when the user comes back to the shelf from
 * another tab, the shelf asks again, the floating pool loads the ad through the JD adapter from
 * the SDK stand-in, and the shelf's bottom container shows it rendered as a shelf list row, also
 * once the ad has been exposed.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShelfFragmentTest {

    /**
     * The site's config and pool are forgotten (the singletons outlive a test); a hot splash that an
     * earlier test's lone screen opened, and that never ran, no longer holds the shelf's request.
     */
    @Before
    public void endAnEarlierRound() {
        AdManager.getInstance().getHotSplash().setExecute(false);
        AdConfigCache.getInstance().adCache.remove(72);
        if (AdSiteRegistry.getInstance().getLoader(72) != null) {
            AdSiteRegistry.getInstance().getLoader(72).resetState();
            AdSiteRegistry.getInstance().getLoader(72).setContentConfig(null);
        }
    }

    @After
    public void forgetSite() {
        AdConfigCache.getInstance().adCache.remove(72);
        AdSiteRegistry.getInstance().getLoader(72).release();
        AdSiteRegistry.getInstance().getLoader(72).setContentConfig(null);
        AppStart.close();
    }

    @Test
    public void showsTheShelfFeedAd() throws InterruptedException {
        BookShelfFragment shown = showShelfAd();
        // the JD stand-in reports the exposure on the main looper once the view is bound
        ShadowLooper.idleMainLooper();
        if (!shows(shown.bottomIconAd, "Plain ad for slot shelf-72")) {
            fail("the shelf's ad is gone once exposed");
        }
    }

    /**
     * The shelf's ad reports its exposure and the user's click to the ad report server (the
     * stand-in server keeps them) as an ad of site 72 at its source's configured price.
     */
    @Test
    public void reportsTheShelfAdsExposureAndClickWithItsSiteAndPrice() throws InterruptedException {
        BookShelfFragment shown = showShelfAd();
        ShadowLooper.idleMainLooper();
        find(shown.bottomIconAd, "Plain ad for slot shelf-72").performClick();
        StubServer server = AppStart.server();
        for (String type : new String[]{"expose", "click"}) {
            waitFor("the " + type + " report", () -> shelfReport(server.reports(type)) != null);
            JsonObject report = shelfReport(server.reports(type));
            assertEquals(type, 72, report.get("siteId").getAsInt());
            assertEquals(type, 200, report.get("ecpmLevel").getAsInt());
        }
    }

    /**
     * The shelf draws its ad as a JD row (layout 901): an ad of a network whose adapter draws no
     * such row (GDT here, in the first layer) is a failed load, and the pool goes on to its next
     * source, whose ad shows.
     */
    @Test
    public void aNetworkThatDrawsNoShelfRowGivesWayToTheNextSource() throws Exception {
        StubServer server = AppStart.serveSite(72, "[{cp: 'guangdiantong', appKey: 'standin-app', placeId: 'shelf-gdt-72', adType: 63, siteId: 72},"
                + " {cp: 'jdsdk', appKey: 'standin-app', placeId: 'shelf-72', adType: 63, siteId: 72}]");
        try {
            showShelfAd();
        } finally {
            ActionUrl.setBaseUrl(null);
            server.stop();
        }
    }

    /**
     * A multi-level site bids its first layer: served with a JD source at 200, one that draws no
     * shelf row (GDT at 1500) and a JD source at 900, the shelf shows the 900 source's ad, and its
     * exposure is reported at that price.
     */
    @Test
    public void theShelfShowsTheHigherPricedSourcesAd() throws Exception {
        StubServer server = AppStart.serveSite(72, "[{cp: 'jdsdk', appKey: 'standin-app', placeId: 'shelf-72', adType: 63, siteId: 72, ecpmLevel: 200},"
                + " {cp: 'guangdiantong', appKey: 'standin-app', placeId: 'shelf-gdt-72', adType: 63, siteId: 72, ecpmLevel: 1500},"
                + " {cp: 'jdsdk', appKey: 'standin-app', placeId: 'shelf-900-72', adType: 63, siteId: 72, ecpmLevel: 900}]");
        try {
            showShelfAd("shelf-900-72");
            ShadowLooper.idleMainLooper();
            waitFor("the expose report", () -> shelfReport(server.reports("expose"), "shelf-900-72") != null);
            assertEquals(900, shelfReport(server.reports("expose"), "shelf-900-72").get("ecpmLevel").getAsInt());
        } finally {
            ActionUrl.setBaseUrl(null);
            server.stop();
        }
    }

    /** The latest report of the shelf's JD slot, or null. */
    private static JsonObject shelfReport(List<JsonObject> reports) {
        return shelfReport(reports, "shelf-72");
    }

    /** The latest report of the slot, or null. */
    private static JsonObject shelfReport(List<JsonObject> reports, String placeId) {
        JsonObject found = null;
        for (JsonObject report : reports) {
            if (placeId.equals(report.get("placeId").getAsString())) {
                found = report;
            }
        }
        return found;
    }

    /** Starts the app and comes back to the shelf from another tab, until the shelf shows its ad. */
    private BookShelfFragment showShelfAd() throws InterruptedException {
        return showShelfAd("shelf-72");
    }

    /** Starts the app and comes back to the shelf from another tab, until the shelf shows the slot's ad. */
    private BookShelfFragment showShelfAd(String placeId) throws InterruptedException {
        MainActivity main = null;
        for (Activity screen : AppStart.start(false)) {
            if (screen instanceof MainActivity) {
                main = (MainActivity) screen;
            }
        }
        BookShelfFragment shelf = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof BookShelfFragment) {
                shelf = (BookShelfFragment) page;
            }
        }
        waitFor("site 72's config", () -> AdConfigCache.getInstance().isCached(72));

        main.findViewById(R.id.main_tab_4).performClick(); // to "my" tab and back to the shelf
        main.findViewById(R.id.main_tab_0).performClick();

        BookShelfFragment shown = shelf;
        waitFor("the shelf's ad", () -> shows(shown.bottomIconAd, "Plain ad for slot " + placeId));
        return shown;
    }
}
