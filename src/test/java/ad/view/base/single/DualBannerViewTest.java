package ad.view.base.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import ad.gdt.GDTAdFactory;
import ad.request.AdRequest;
import ad.view.callback2.NativeAdViewApi;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.nativead.GdtNativeAdLoader;

/**
 * The dual-line banner (GDT's preview banner, layout 200) drawn for a loaded GDT feed ad.
 */
@RunWith(RobolectricTestRunner.class)
public class DualBannerViewTest {

    /** A style 64 ad (no title lines) with the click cover off is drawn: no view is left to pick as the target. */
    @Test
    public void aStyle64AdWithoutTheCoverIsDrawn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSlotConfig config = new AdSlotConfig();
        config.cp = "guangdiantong";
        config.placeId = "banner-64";
        AdRequest request = new AdRequest();
        request.siteId = 5;
        request.requestAdType = 64;
        request.adContentItem = new AdContentItem(config);
        GDTAdFactory factory = new GDTAdFactory();
        List<NativeAd2> ads = new ArrayList<>();
        new GdtNativeAdLoader().loadAd(activity, request, factory, new NativeAdClickBinder() {
            @Override public void bindClickViews(List<NativeAd2> result) { ads.addAll(result); }
            @Override public void onError(int errorCode, String message, AdRequest adSlot) { }
            @Override public void onAdLoaded(AdController ad) { }
            @Override public void onFailed(int code, String msg, AdRequest adSlot) { }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, ads.size());
        NativeAd2 ad = ads.get(0);
        assertEquals(64, ad.getAdData().getAdStyle());

        List<NativeAdViewApi> drawn = new ArrayList<>();
        ad.setLayout(200);
        factory.bindNativeAd(activity, ad, (NativeRenderListener) drawn::add);
        assertEquals(1, drawn.size());
        assertTrue(drawn.get(0) instanceof DualBannerView);
    }
}
