/*
 * Adds nothing to SplashMixAdRender: it only passes the context, the SplashAdView and the
 * SplashRenderListener to the base constructor.
 */
package app.ad.nativereward;

import android.content.Context;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class RewardAdView extends SplashMixAdRender<SplashAdView> {
    public RewardAdView(Context context, SplashAdView nativeAd, SplashRenderListener callback) {
        super(context, nativeAd, callback);
    }
}
