package com.evveza.adreader.ui.main.welfare.child.shop;

import static com.evveza.adreader.AppStart.shows;
import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evveza.adreader.service.api.action.ActionUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.config2.AdConfigControl;
import ad.manager.AdManager;
import app.ad.manager.AdSiteRegistry;
import stubs.server.StubServer;

/**
 * The welfare shop tab's feed ad (site 88) as the program joins it: the welfare scene fetches the
 * site's config from the stand-in server (its data file's adSites row: a Toutiao draw ad), the shop
 * tab asks for its ad (as BookWelfareFragment does when the tab is shown), the site's pool loads it
 * through the Toutiao adapter from the SDK stand-in, and the shop shows the ad rendered for the
 * welfare shop in place of its placeholder.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        ActionUrl.setBaseUrl(server.baseUrl());
    }

    /** Stops the server; the site's config is forgotten (the singletons outlive a test). */
    @After
    public void stopServer() {
        ActionUrl.setBaseUrl(null);
        server.stop();
        AdConfigControl.getInstance().configs.remove(88);
        AdSiteRegistry.getInstance().getLoader(88).release();
        AdSiteRegistry.getInstance().getLoader(88).setContentConfig(null);
    }

    @Test
    public void showsTheWelfareFeedAd() throws InterruptedException {
        AdManager.getInstance().getWelfare().onLoadAds();
        waitFor("site 88's config", () -> AdManager.getInstance().getWelfare().isWelfareAvailable());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShopFragment shop = ShopFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        shop.loadNativeAd();

        waitFor("the shop's ad", () -> shows(shop.rootLayout, "Plain ad for slot welfare-88"));
        assertEquals(View.GONE, shop.defImage.getVisibility());
        assertTrue(shop.rootLayout.getChildCount() > 0);
    }
}
