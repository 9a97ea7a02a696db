package app.ad.mediation.pangolin.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evveza.thirdparty.api.ui.activity.ApiWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.response.BidStrategy;
import app.ad.platform.AdPlatformAdapter;
import app.ad.sdk.core.http.AdRequestHelper;
import app.request.plain.PlainApiRequest;
import okhttp3.ResponseBody;

/**
 * The share ad (as PangolinAdapter.loadSplashAd builds it from the share endpoint's answer): a tap
 * on an ad with no page link and no deeplink opens its landing link in the app's ApiWebActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAdTest {

    private static final String LANDING = "http://127.0.0.1/share-landing";
    private static final String ANSWER = "{\"code\":0,\"desc\":\"ok\",\"data\":{\"full_screen\":{\"zlink\":\"" + LANDING + "\"}}}";

    @Test
    public void tappingAShareAdWithoutDeeplinkOpensItsLandingPage() {
        // the API platform's SDK, as the app starts it before it loads API ads
        new AdPlatformAdapter().initSdk(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication(), "", new HashMap<>(), false);
        List<PlainApiRequest> ads = new ArrayList<>();
        AdRequestHelper.handleAnswer(ResponseBody.create(ANSWER, null), ShareAdAdapter.class, ShareAd.class,
                PlainApiRequest.class, "r1", new app.ads.loader.AdRequest(), new BidStrategy.BidStrategyBuilder().setPlace(7).build(),
                new HashMap<>(), new AdRequestHelper.AdHttpCallback<PlainApiRequest, ShareAdAdapter>() {
                    @Override
                    public void onSuccess(List<PlainApiRequest> loaded) {
                        ads.addAll(loaded);
                    }
                });
        ShadowLooper.idleMainLooper();
        assertEquals(1, ads.size());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ads.get(0).handleAdClick(host, 0, false, false);

        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApiWebActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(LANDING, landing.getStringExtra(ApiWebActivity.EXTRA_URL));
    }
}
