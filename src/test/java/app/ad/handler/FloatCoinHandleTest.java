package app.ad.handler;

import static com.evveza.adreader.AppStart.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.config.AdConfigResponse;
import ad.config.AdSlotConfig;
import ad.config.cache.AdConfigCache;
import app.ad.core.AdController;
import app.ad.manager.AdSiteRegistry;

/**
 * The float-coin insert ad (site 63): the host hears the ad's exposure, click and close under
 * those names.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatCoinHandleTest {

    @After
    public void forgetSite63() {
        AdConfigCache.getInstance().adCache.remove(63);
        if (AdSiteRegistry.getInstance().getLoader(63) != null) {
            AdSiteRegistry.getInstance().getLoader(63).release();
            AdSiteRegistry.getInstance().getLoader(63).setContentConfig(null);
        }
    }

    private static View shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : find(dialog.getWindow().getDecorView(), "Ad float-coin-63");
    }

    @Test
    public void theHostHearsTheInsertAdsExposureClickAndCloseByName() throws InterruptedException {
        AdSlotConfig slot = new AdSlotConfig();
        slot.cp = "guangdiantong";
        slot.appKey = "app";
        slot.placeId = "float-coin-63";
        slot.adType = 13;
        slot.siteId = 63;
        AdConfigResponse config = new AdConfigResponse();
        config.siteCfgId = 63;
        config.adContentList = new ArrayList<>(Collections.singletonList(slot));
        AdConfigCache.getInstance().adCache.put(63, config);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        FloatCoinHandle handle = new FloatCoinHandle(1, 1, 0);
        handle.setListener(new RewardCallback() {
            public void onLoaded() { } // the server's answer to the click's coin notice
            public void onAdClose() { heard.add("close"); }
            public void onAdLoaded() { }
            public void onAdReady(AdController ad) { heard.add("click"); }
            public void onAdExposed() { heard.add("exposed"); }
            public void onError(int code, String msg) { } // also the notice's, when no server runs
        });

        handle.attachActivity(activity);
        for (int i = 0; i < 50 && shownAd() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the insert ad shows", shownAd());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("exposed"), heard);

        shownAd().performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("exposed", "click", "close"), heard);
    }
}
