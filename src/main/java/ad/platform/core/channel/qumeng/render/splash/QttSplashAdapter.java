package ad.platform.core.channel.qumeng.render.splash;

import android.content.Context;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

/**
 * Qumeng full-screen ad: the splash card as SplashMixAdRender renders it.
 */
public class QttSplashAdapter extends SplashMixAdRender<SplashAdView> {

    public QttSplashAdapter(Context context, SplashAdView nativeAd, SplashRenderListener listener) {
        super(context, nativeAd, listener);
    }
}
