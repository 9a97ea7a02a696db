package app.ad.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.service.api.action.ActionUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import ad.gdt.GDTAdFactory;
import ad.request.AdRequest;
import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.nativead.GdtNativeAdLoader;
import stubs.server.StubServer;

/** A tap on a bound ad view reports a click-show, unless it went down in the top offset area. */
@RunWith(RobolectricTestRunner.class)
public class AdTouchHelperTest {

    @Test
    public void aTapInTheTopAreaReportsNoClickShow() throws InterruptedException {
        StubServer server = StubServer.start(0);
        ActionUrl.setBaseUrl(server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NativeAd2 ad = loadGdtAd(activity);

            tap(bind(ad, activity), 300);
            AppStart.waitFor("the click-show report", () -> server.reports("clickShow").size() == 1);

            View view = bind(ad, activity);
            tap(view, 50);
            Thread.sleep(1000);
            assertEquals(1, server.reports("clickShow").size());

            // Each press is judged by where it went down: the next tap below the top area reports.
            tap(view, 300);
            AppStart.waitFor("the next tap's click-show report", () -> server.reports("clickShow").size() == 2);
        } finally {
            ActionUrl.setBaseUrl(null);
            server.stop();
        }
    }

    /** Binds a fresh 400 x 400 view with a 100 dp top area. */
    private static View bind(NativeAd2 ad, Activity activity) {
        View view = new View(activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        AdTouchHelper.bindTouchListeners(ad, Collections.singletonList(view), 100);
        return view;
    }

    /** Taps the view at the given height. */
    private static void tap(View view, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200, y, 0));
    }

    private static NativeAd2 loadGdtAd(Activity activity) {
        AdSlotConfig config = new AdSlotConfig();
        config.cp = "guangdiantong";
        config.placeId = "feed-1";
        AdRequest request = new AdRequest();
        request.siteId = 5;
        request.adContentItem = new AdContentItem(config);
        List<NativeAd2> ads = new ArrayList<>();
        new GdtNativeAdLoader().loadAd(activity, request, new GDTAdFactory(), new NativeAdClickBinder() {
            @Override public void bindClickViews(List<NativeAd2> result) { ads.addAll(result); }
            @Override public void onError(int errorCode, String message, AdRequest adSlot) { }
            @Override public void onAdLoaded(AdController ad) { }
            @Override public void onFailed(int code, String msg, AdRequest adSlot) { }
        });
        ShadowLooper.idleMainLooper();
        return ads.get(0);
    }
}
