package app.ad.banner.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import ad.model.core.render.AdRenderable;
import ad.request.AdRequest;
import ad.view.AdConfig;
import app.ad.manager.AdLoadListener;
import baidu.feed.portrait.BaiduPortraitVideoAd;

/**
 * The reader's ad pool (site 666): which level each loaded ad goes to (bidding pool, shared
 * insurance pool, the 20:3 banners, the screen-only and banner-only ads), which levels the banner
 * (site 5) and the screen (site 15) draw from, and the conditions that keep an ad out or make the
 * pool ask for more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadAdPoolManagerTest {

    private static final int BANNER = 5;
    private static final int SCREEN = 15;
    private static int placeCount;

    private ReadAdPoolManager pool;

    @Before
    public void setUp() {
        pool = new ReadAdPoolManager();
    }

    /** A loaded Baidu ad of its own slot: bidding or not, its price, the slot's reserve price and use (mode). */
    private static BaiduPortraitVideoAd ad(boolean bidding, int ecpm, int reserve, int mode) {
        AdSlotConfig config = new AdSlotConfig();
        config.cp = "baidu";
        config.placeId = "place-" + (++placeCount);
        config.biddingFlag = bidding ? 1 : 0;
        config.ecpmLevel = reserve;
        config.channelType = 100;
        config.mode = mode;
        AdRequest request = new AdRequest();
        request.siteId = 666;
        request.adContentItem = new AdContentItem(config);
        BaiduPortraitVideoAd ad = new BaiduPortraitVideoAd(null, request);
        ad.setCp("baidu");
        ad.setEcpm(ecpm);
        return ad;
    }

    private void load(AdRenderable... ads) {
        pool.handleResponses(new ArrayList<>(Arrays.asList(ads)));
    }

    @Test
    public void biddingAdsGoToTheBiddingPoolOthersToTheSharedOneAndBothSitesDrawFromThem() {
        load(ad(true, 300, 200, 0), ad(false, 0, 150, 0), ad(false, 0, 120, 0));

        assertEquals(1, pool.getPoolCount());
        assertEquals(2, pool.getSharedPoolCount());
        assertEquals(3, pool.getSlotPriority(BANNER));
        assertEquals(3, pool.getSlotPriority(SCREEN));
        assertEquals(0, pool.getSlotPriority(1));
    }

    @Test
    public void wideBannersAndSingleUseAdsCountOnlyForTheirSite() {
        BaiduPortraitVideoAd wide = ad(false, 0, 100, 0);
        wide.setAdStyle(65);
        load(wide, ad(false, 0, 100, 1), ad(false, 0, 100, 2));

        assertEquals(0, pool.getPoolCount() + pool.getSharedPoolCount());
        // 20:3 banner and banner-only ad for the banner, screen-only ad for the screen.
        assertEquals(2, pool.getSlotPriority(BANNER));
        assertEquals(1, pool.getSlotPriority(SCREEN));
        assertEquals(3, pool.getPoolSize());
    }

    @Test
    public void aBidUnderTheReserveOrOverTheCapIsKeptOut() {
        BaiduPortraitVideoAd overCap = ad(true, 900, 100, 0);
        overCap.getAdData().getAdSlot().adContentItem.adContent.biddingUpper = 800;
        load(ad(true, 90, 100, 0), overCap, ad(true, 100, 100, 0));

        // Only the bid equal to its reserve enters.
        assertEquals(1, pool.getPoolCount());
        assertEquals(1, pool.getPoolSize());
    }

    @Test
    public void thePoolAsksForMoreUntilItHoldsAnUsableAdOfTheSlot() {
        BaiduPortraitVideoAd usable = ad(false, 0, 100, 0);
        usable.getAdData().getAdSlot().adContentItem.adContent.priority = 333;
        BaiduPortraitVideoAd other = ad(false, 0, 100, 0);
        List<AdRenderable> cached = new ArrayList<>(Arrays.asList(other));

        assertFalse(pool.isEligible(other));
        assertTrue(pool.isEligible(usable));
        assertTrue("an unusable ad always asks for more", pool.containsAd(other, cached));
        assertTrue("no usable ad cached yet", pool.containsAd(usable, cached));
        cached.add(usable);
        assertEquals(1, pool.countSimilar(cached));
        assertFalse(pool.containsAd(usable, cached));
    }

    /** The banner's request still waits on the pool; before the page's next request the pool hands it the ad it holds. */
    @Test
    public void aWaitingRequestGetsTheHeldAdThroughShowPendingAd() {
        List<AdRenderable> handed = new ArrayList<>();
        pool.putPoolSimple(BANNER, new AdLoadListener<AdRenderable>() {
            @Override public void onStart() { }
            @Override public void onInit(Context context) { }
            @Override public void onFinish() { }
            @Override public void onError(int code, String message) { }
            @Override public void onResume(Context context) { }
            @Override public boolean isReady() { return false; }
            @Override public void show(Context context, boolean forceShow, boolean fromAdExit) { }
            @Override public void onAdsLoaded(List<AdRenderable> ads) { handed.addAll(ads); }
            @Override public void onClose() { }
        }, new AdConfig.Builder().setSiteId(BANNER).build());
        BaiduPortraitVideoAd held = ad(false, 0, 100, 0);
        load(held);
        assertTrue(handed.isEmpty());

        pool.showPendingAd();

        assertEquals(List.of(held), handed);
    }

    @Test
    public void aSlotCountsOnlyWhenItsSdkIsReadyAndItAsksForAnAd() {
        AdContentItem item = ad(false, 0, 100, 0).getAdData().getAdSlot().adContentItem;
        assertFalse(pool.meetsCount(item, 1));
        item.adContent.isInitKS = 1;
        assertTrue(pool.meetsCount(item, 1));
        assertFalse(pool.meetsCount(item, 0));
    }
}
