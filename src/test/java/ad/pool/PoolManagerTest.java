package ad.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import ad.request.AdRequest;
import app.ad.core.AdController;
import app.ad.core.AdData;

/**
 * The cache pool that serves a site from the ads already loaded: an expired ad leaves the pool
 * (and is released) when the pool is asked for an ad, the ad served stays there for the next
 * request, and the highest sort price wins whatever the order the ads arrived in, the shared
 * pool on a tie.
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
}
