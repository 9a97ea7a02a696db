package com.galtedor.adsdk.ext.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtedor.adsdk.ext.model.AdRequestConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Galtedor ext feed loader over the CSJ stand-in: price rules and keyword filter. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {

    private final List<FeedAdItem> loaded = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();

    private AdRequestConfig config(int count) {
        AdRequestConfig config = new AdRequestConfig();
        config.setContext(RuntimeEnvironment.getApplication());
        config.setAppId("5001");
        config.setCodeId("9001");
        config.setSlotId("slot-1");
        config.setSourceId("csj");
        config.setAdCount(count);
        return config;
    }

    private void load(AdRequestConfig config) {
        new FeedAdLoader().loadAd(config, new AdListener2() {
            @Override
            public void onADLoaded(List<FeedAdItem> list) {
                loaded.addAll(list);
            }

            @Override
            public void onADError(int code) {
                errors.add(code);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void discountedPriceAtFloorKeepsAdsWithTheirTexts() {
        AdRequestConfig config = config(2);
        config.setPriceType(1);
        config.setPrice(1000);
        config.setDiscountRate("20");
        config.setFloorPrice(1000);
        load(config);

        assertTrue(errors.isEmpty());
        assertEquals(2, loaded.size());
        FeedAdItem item = loaded.get(0);
        assertEquals("Ad 9001", item.getTitle());
        assertNotNull(item.getImgUrl());
        assertEquals("slot-1", item.getSlotId());
        // price type 1 sorts by the discounted price: 1000 less 20%
        assertEquals(800, item.getTrackInfo().sortPrice);
        assertEquals(800, item.getEcpm());
    }

    @Test
    public void keywordInTitleFiltersEveryAd() {
        AdRequestConfig config = config(1);
        config.setKeywords("foo,9001");
        load(config);

        assertTrue(loaded.isEmpty());
        assertEquals(1, errors.size());
        assertEquals(100172, (int) errors.get(0));
    }
}
