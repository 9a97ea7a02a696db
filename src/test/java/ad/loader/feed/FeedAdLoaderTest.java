package ad.loader.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.config.AdConfigResponse;
import ad.config.AdSlotConfig;
import ad.config.cache.AdConfigCache;
import ad.view.container.ContainerAdListener;
import app.ad.core.AdController;
import app.ad.manager.AdSiteRegistry;

/**
 * A feed ad that FeedAdLoader binds to its host's container: the host hears the ad's exposure
 * when it shows and its click when the user taps it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {

    private static final int SITE = 689;

    @After
    public void forgetTheSite() {
        AdConfigCache.getInstance().adCache.remove(SITE);
        if (AdSiteRegistry.getInstance().getLoader(SITE) != null) {
            AdSiteRegistry.getInstance().getLoader(SITE).release();
            AdSiteRegistry.getInstance().getLoader(SITE).setContentConfig(null);
        }
    }

    @Test
    public void theHostHearsTheFeedAdsExposureAndThenItsClick() throws InterruptedException {
        AdSlotConfig slot = new AdSlotConfig();
        slot.cp = "guangdiantong";
        slot.appKey = "app";
        slot.placeId = "feed-" + SITE;
        slot.adType = 63;
        slot.siteId = SITE;
        AdConfigResponse config = new AdConfigResponse();
        config.siteCfgId = SITE;
        config.adContentList = new ArrayList<>(Collections.singletonList(slot));
        AdConfigCache.getInstance().adCache.put(SITE, config);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> heard = new ArrayList<>();
        FeedAdLoader loader = new FeedAdLoader(SITE, 1, 1);
        loader.setListener(new ContainerAdListener() {
            public ViewGroup getContainer() { return container; }
            public void onAdClose() { heard.add("close"); }
            public void onAdLoaded() { }
            public void onAdReady(AdController ad) { heard.add("click"); }
            public void onAdExposed() { heard.add("exposed"); }
            public void onError(int code, String msg) { heard.add("error " + code); }
        });

        loader.attachActivity(activity);
        for (int i = 0; i < 50 && heard.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList("exposed"), heard);

        container.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("exposed", "click"), heard);
    }
}
