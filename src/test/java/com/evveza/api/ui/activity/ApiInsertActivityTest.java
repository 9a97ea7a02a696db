package com.evveza.api.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.evveza.ad.R;
import com.evveza.api.response.view.base.BaseApiRenderView;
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

import ad.api360.splash.Api360Creative;
import ad.api360.splash.Api360SplashAd;
import ad.response.BidStrategy;
import app.ad.sdk.core.api.s360.ad.interstitial.S360InterstitialAd;
import app.ad.platform.AdPlatformAdapter;
import app.ad.sdk.core.http.AdRequestHelper;
import okhttp3.ResponseBody;

/**
 * The 360 API's insert ad (as S360Adapter.loadFeedAd builds it from the API's answer) shows on
 * ApiInsertActivity; a tap on it opens its landing page in the app's ApiWebActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiInsertActivityTest {

    private static final String LANDING = "http://127.0.0.1/landing";
    private static final String ANSWER = "{\"code\":0,\"message\":\"ok\",\"data\":{\"requestId\":\"r1\",\"groups\":[{\"impId\":1,"
            + "\"ads\":[{\"id\":1,\"title\":\"A 360 ad\",\"desc\":\"Its text\",\"link\":\"" + LANDING + "\",\"price\":100,"
            + "\"adWidth\":600,\"adHeight\":300,\"imgs\":[{\"url\":\"http://127.0.0.1/ad.png\",\"width\":600,\"height\":300}]}]}]}}";

    @Test
    public void tappingThe360InsertAdOpensItsLandingPage() {
        // the API platform's SDK, as the app starts it before it loads API ads
        new AdPlatformAdapter().initSdk(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication(), "", new HashMap<>(), false);
        List<S360InterstitialAd> ads = new ArrayList<>();
        app.ads.loader.AdRequest slot = new app.ads.loader.AdRequest();
        AdRequestHelper.handleAnswer(ResponseBody.create(ANSWER, null), Api360Creative.class, Api360SplashAd.class,
                S360InterstitialAd.class, "r1", slot, new BidStrategy.BidStrategyBuilder().setPlace(4).build(), new HashMap<>(),
                new AdRequestHelper.AdHttpCallback<S360InterstitialAd, Api360Creative>() {
                    @Override
                    public void onSuccess(List<S360InterstitialAd> loaded) {
                        ads.addAll(loaded);
                    }
                });
        ShadowLooper.idleMainLooper();
        assertEquals(1, ads.size());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ads.get(0).show(host, () -> {
        });
        Intent insert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(ApiInsertActivity.class, insert).setup().get();
        ViewGroup root = page.findViewById(R.id.api_insert_ad_root);
        ((BaseApiRenderView) root.getChildAt(0)).getClickList().get(0).performClick();
        ApiInsertActivity.setPendingResponse(null);

        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApiWebActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(LANDING, landing.getStringExtra(ApiWebActivity.EXTRA_URL));
    }
}
