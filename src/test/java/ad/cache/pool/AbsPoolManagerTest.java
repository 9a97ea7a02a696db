package ad.cache.pool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.config.AdConfigResponse;
import ad.config.AdSlotConfig;
import ad.config.cache.AdConfigCache;
import ad.request.AdRequest;
import ad.view.event.AdRewardListener;
import app.ad.core.AdController;
import app.ad.manager.AdSiteRegistry;
import app.reward.ad.RewardVideoAd2;

/**
 * A pool's load that the ad network answers with an error: the pool takes it as a failed load and
 * the page that asked (here a reward video, site 18, served by the reward pools) is told there is
 * no ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AbsPoolManagerTest {

    @After
    public void dropTheSiteConfigs() {
        AdConfigCache.getInstance().adCache.remove(18);
        AdConfigCache.getInstance().adCache.remove(667);
        for (int site : new int[]{18, 667}) {
            if (AdSiteRegistry.getInstance().getLoader(site) != null) {
                AdSiteRegistry.getInstance().getLoader(site).setContentConfig(null);
            }
        }
    }

    /** A site whose only source is a GDT reward slot without a position id (the SDK refuses it). */
    private static AdConfigResponse unservedRewardSite(int siteId) {
        AdSlotConfig slot = new AdSlotConfig();
        slot.cp = "guangdiantong";
        slot.appKey = "app";
        slot.placeId = "";
        slot.adType = 11;
        slot.siteId = siteId;
        AdConfigResponse config = new AdConfigResponse();
        config.siteCfgId = siteId;
        config.adContentList = new ArrayList<>(Collections.singletonList(slot));
        return config;
    }

    @Test
    public void aLoadTheNetworkRefusesEndsTheRequestWithNoAd() {
        AdConfigCache.getInstance().adCache.put(18, unservedRewardSite(18));
        AdConfigCache.getInstance().adCache.put(667, unservedRewardSite(667));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> errors = new ArrayList<>();

        RewardVideoAd2 rewardVideo = new RewardVideoAd2(18, 0, 0, "");
        rewardVideo.setListener(new AdRewardListener() {
            @Override
            public void onReward(Context context, AdRequest request) {
            }

            @Override
            public void onAdClose(boolean reached, boolean manual) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdReady(AdController ad) {
            }

            @Override
            public void onAdExposed() {
            }

            @Override
            public void onError(int code, String msg) {
                errors.add(code);
            }
        });
        rewardVideo.load(activity);
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }

        assertEquals(Collections.singletonList(20005), errors);
    }
}
