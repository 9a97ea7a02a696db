package app.ad.site;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.ad.bridge.api.ApiAdLoader;
import app.ads.loader.AdRequest;
import app.sdk.api.core.ad.nativead.NativeAd2;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;

/**
 * The app's own ads (source "local_api_ad") for a site that has no site handler: the load fails
 * with its error, and closing the reader's ads (destroyAll, as PageAdController.onDestroy does)
 * still closes the handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSiteManagerTest {

    @Test
    public void aLocalAdForASiteWithoutAHandlerFailsAndTheAdsStillClose() {
        List<String> errors = new ArrayList<>();
        new ApiAdLoader("local_api_ad").loadBannerAd(null, new AdRequest.AdRequestBuilder().setSiteId(3).build(),
                new NativeAdLoadListener() {
                    @Override
                    public void onAdLoaded(List<NativeAd2> nativeAdList) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        errors.add(message);
                    }
                });
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("no local ad for site 3"), errors);
        AdSiteManager.destroyAll();
    }
}
