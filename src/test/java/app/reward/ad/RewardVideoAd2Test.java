package app.reward.ad;

import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.evveza.adreader.service.api.action.ActionUrl;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ad.config.cache.AdConfigCache;
import ad.local.store.AdLocalStore;
import ad.popup.AdConfig;
import ad.request.AdRequest;
import ad.view.event.AdRewardListener;
import app.ad.core.AdController;
import app.ad.manager.AdSiteRegistry;
import stubs.server.StubServer;

/**
 * The reader's free-ad reward video (site 14) as the program joins it: the reader's opening asks
 * for the site (AdConfig.showRewardAd), which fetches its config from the stand-in server (its data
 * file's adSites row: a GDT reward slot); the reader's "watch a video" asks RewardVideoAd2 for the
 * video, the site's pool loads it through the GDT adapter from the SDK stand-in, and it shows over
 * the reader. The listener hears the exposure and the reward, then the close with the reward
 * reached, and the reading pages are free of ads for the reward's time.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAd2Test {

    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        ActionUrl.setBaseUrl(server.baseUrl());
    }

    /** Stops the server; the ad store is reset (it outlives a test). */
    @After
    public void stopServer() {
        ActionUrl.setBaseUrl(null);
        server.stop();
        MMKV.mmkvWithID(AdLocalStore.AdPrefKeys.KV_ID, MMKV.MULTI_PROCESS_MODE).clear(); // the ad-free time and counts
    }

    /** The site configs and the pools' requests are reset, before and after: an earlier test's reader may have left them. */
    @Before
    @After
    public void forgetSites() {
        AdConfigCache.getInstance().adCache.remove(14);
        for (int site : new int[]{14, 667}) {
            AdSiteRegistry.getInstance().getLoader(site).release();
            AdSiteRegistry.getInstance().getLoader(site).setContentConfig(null);
        }
    }

    @Test
    public void theReadersFreeAdVideoRewardsAndCloses() throws InterruptedException {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.getInstance().showRewardAd(reader, 1, 1, 14);
        waitFor("site 14's config", () -> AdConfigCache.getInstance().isCached(14));

        List<String> events = new ArrayList<>();
        RewardVideoAd2 rewardAd = new RewardVideoAd2(14, 1, 1, "");
        rewardAd.setLoadPolicy(2);
        rewardAd.setListener(new AdRewardListener() {
            @Override
            public void onReward(Context context, AdRequest request) {
                events.add("reward");
            }

            @Override
            public void onAdClose(boolean reached, boolean manual) {
                events.add("close " + reached);
            }

            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdReady(AdController ad) {
                events.add("ready");
            }

            @Override
            public void onAdExposed() {
                events.add("exposed");
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error " + code);
            }
        });
        rewardAd.load(reader);
        waitFor("the video", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[loaded, exposed, reward]", events.toString());

        ShadowDialog.getLatestDialog().dismiss(); // the user closes the video
        ShadowLooper.idleMainLooper();
        assertEquals("[loaded, exposed, reward, close true]", events.toString());
        assertTrue("the reading pages are free of ads", AdConfig.getInstance().isRewardFreePeriod());
    }
}
