package ads.sdk.core.provider.tanx.nativead;

import com.alimm.tanx.core.ad.view.TanxAdView;

import app.ad.core.base.NativeAd2;

/**
 * A Tanx native ad: its renderer binds it to the Tanx ad view that reports its show and clicks.
 */
public interface NativeAdData2 extends NativeAd2 {

    void bindAdView(TanxAdView adView);

    /**
     * The same binding under the name the ad wall uses.
     */
    default void bindTanxAdView(TanxAdView adView) {
        bindAdView(adView);
    }
}
