package ad.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ad.config.AdConfigResponse;
import ad.config.AdSlotConfig;
import ad.config.cache.AdConfigCache;
import ad.content.item.AdContentItem;
import ad.request.AdRequest;
import app.ad.core.AdController;
import app.ad.core.AdData;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdSiteRegistry;

/**
 * The cache pool that serves a site from the ads already loaded: an expired ad leaves the pool
 * (and is released) when the pool is asked for an ad, the ad served stays there for the next
 * request, and the highest sort price wins whatever the order the ads arrived in, the shared
 * pool on a tie; an ad the pool loads for a waiting site (the exit-read pop, site 57, on the
 * shared pool 668) is handed to it and leaves the pool.
 */
@RunWith(RobolectricTestRunner.class)
public class PoolManagerTest {

    /** A loaded ad: its sort price, whether it is still valid, whether it was released. */
    private static final class Ad {
        final int sortPrice;
        boolean valid = true;
        boolean destroyed;
        final AdController controller;

        Ad(int sortPrice) {
            this.sortPrice = sortPrice;
            AdSlotConfig config = new AdSlotConfig();
            config.cp = "toutiao";
            config.placeId = "p" + sortPrice;
            AdRequest request = new AdRequest.AdRequestBuilder()
                    .setAdContentItem(new AdContentItem(config)).build();
            AdData data = (AdData) Proxy.newProxyInstance(AdData.class.getClassLoader(),
                    new Class<?>[]{AdData.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "getSortPrice":
                                return this.sortPrice;
                            case "getRequest":
                            case "getAdSlot":
                                return request;
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            case "equals":
                                return proxy == args[0];
                            default:
                                return defaultOf(method.getReturnType());
                        }
                    });
            controller = (AdController) Proxy.newProxyInstance(AdController.class.getClassLoader(),
                    new Class<?>[]{AdController.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "getAdData":
                            case "x":
                            case "getAdInfo":
                            case "getAdContent":
                            case "getAdConfig":
                                return data;
                            case "isValid":
                                return valid;
                            case "destroy":
                                destroyed = true;
                                return null;
                            case "isDestroyed":
                                return destroyed;
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            case "equals":
                                return proxy == args[0];
                            case "toString":
                                return "ad " + this.sortPrice;
                            default:
                                return defaultOf(method.getReturnType());
                        }
                    });
        }

        private static Object defaultOf(Class<?> type) {
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            if (type == long.class) return 0L;
            if (type == float.class) return 0f;
            if (type == double.class) return 0d;
            if (type == String.class) return "";
            if (List.class.isAssignableFrom(type) || type == Collection.class) return Collections.emptyList();
            if (Map.class.isAssignableFrom(type)) return Collections.emptyMap();
            if (type == void.class || type.isInterface() || type.isPrimitive()) return null;
            try {
                return type.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                return null;
            }
        }
    }

    @After
    public void dropTheSiteConfig() {
        AdConfigCache.getInstance().adCache.remove(668);
        if (AdSiteRegistry.getInstance().getLoader(668) != null) {
            AdSiteRegistry.getInstance().getLoader(668).setContentConfig(null);
        }
    }

    private static PoolManager pool(List<Ad> bidding, List<Ad> shared) {
        PoolManager manager = new PoolManager();
        for (Ad ad : bidding) {
            manager.pool.add(ad.controller);
        }
        for (Ad ad : shared) {
            manager.sharedPool.add(ad.controller);
        }
        return manager;
    }

    @Test
    public void anExpiredAdLeavesThePoolAndIsReleased() {
        Ad expired = new Ad(900);
        Ad fresh = new Ad(500);
        Ad shared = new Ad(300);
        PoolManager manager = pool(Arrays.asList(expired, fresh), Collections.singletonList(shared));
        expired.valid = false;

        assertSame(fresh.controller, manager.getNextAd());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.pool.contains(expired.controller));
        assertTrue("an ad dropped for expiry is released", expired.destroyed);
        assertEquals(2, manager.getAdCount());
    }

    @Test
    public void theAdServedStaysInThePoolForTheNextRequest() {
        Ad bidding = new Ad(500);
        Ad shared = new Ad(300);
        PoolManager manager = pool(Collections.singletonList(bidding), Collections.singletonList(shared));

        assertSame(bidding.controller, manager.getNextAd());
        assertSame(bidding.controller, manager.getNextAd());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(bidding.controller), manager.pool);
        assertEquals(Collections.singletonList(shared.controller), manager.sharedPool);
        assertFalse(bidding.destroyed);
    }

    @Test
    public void theHighestSortPriceWinsWhateverTheArrivalOrderAndTheSharedPoolWinsATie() {
        Ad early = new Ad(300);
        Ad higherBid = new Ad(401);
        Ad shared = new Ad(400);
        assertSame(higherBid.controller,
                pool(Arrays.asList(early, higherBid), Collections.singletonList(shared)).getNextAd());

        Ad bid = new Ad(400);
        Ad shared2 = new Ad(400);
        assertSame(shared2.controller,
                pool(Collections.singletonList(bid), Collections.singletonList(shared2)).getNextAd());
    }

    @Test
    public void anAdLoadedForAWaitingSiteIsHandedToItAndLeavesThePool() throws Exception {
        AdSlotConfig slot = new AdSlotConfig();
        slot.cp = "guangdiantong";
        slot.appKey = "app";
        slot.placeId = "insert-1";
        slot.adType = 13;
        slot.siteId = 668;
        AdConfigResponse config = new AdConfigResponse();
        config.siteCfgId = 668;
        config.adContentList = new ArrayList<>(Collections.singletonList(slot));
        AdConfigCache.getInstance().adCache.put(668, config);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PoolManager manager = (PoolManager) AdSiteRegistry.getInstance().registerLoader(668, PoolManager.class);
        List<AdController> served = new ArrayList<>();

        manager.requestAd(activity, new ad.view.AdConfig.Builder().setSiteId(57).setOriginId(57)
                .setReqTimeLimit(2000).build(), false, new AdLoadListener<AdController>() {
            public void onStart() { }
            public void onInit(Context context) { }
            public void onFinish() { }
            public void onError(int code, String message) { }
            public void onResume(Context context) { }
            public boolean isReady() { return true; }
            public void show(Context context, boolean forceShow, boolean fromAdExit) { }
            public void onAdsLoaded(List<AdController> ads) { served.addAll(ads); }
            public void onClose() { }
        });
        // The pool loads on a background thread; the SDK answers on the main looper.
        for (int i = 0; i < 50 && served.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, served.size());
        assertEquals("insert-1", served.get(0).getAdData().getAdSlot().adContentItem.adContent.placeId);
        assertEquals(0, manager.getAdCount());
    }
}
