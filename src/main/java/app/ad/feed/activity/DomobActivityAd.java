/*
 * A splash mix render bound to a SplashAdView that adds no behavior of its own: both construction
 * and activity-intent handling go straight to SplashMixAdRender.
 */
package app.ad.feed.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class DomobActivityAd extends SplashMixAdRender<SplashAdView> {



    public DomobActivityAd(Context context, SplashAdView nativeAd, SplashRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void handleActivityIntent(Intent intent, Activity activity) {
        // Any handling of the intent comes from the superclass.
        super.handleActivityIntent(intent, activity);

    }


}
