/*
 * Splash-mix render for a SplashAdView that adds one behavior: handleActivityIntent hands the
 * intent and activity unchanged to the ad's jumpToActivity.
 */
package app.ad.baidu.interact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class BaiduInteractAd extends SplashMixAdRender<SplashAdView> {


    public BaiduInteractAd(Context context, SplashAdView splashAdView, SplashRenderListener listener) {
        super(context, splashAdView, listener);
    }


    @Override
    public void handleActivityIntent(Intent intent, Activity activity) {
        nativeAd.jumpToActivity(intent, activity);
    }
}
