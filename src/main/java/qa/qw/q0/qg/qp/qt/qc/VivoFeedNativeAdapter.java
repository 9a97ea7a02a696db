package qa.qw.q0.qg.qp.qt.qc;

import android.content.Context;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

/**
 * Full-screen ad of the Toutiao factory: the splash card as SplashMixAdRender renders it.
 */
public class VivoFeedNativeAdapter extends SplashMixAdRender<SplashAdView> {

    public VivoFeedNativeAdapter(Context context, SplashAdView data, SplashRenderListener listener) {
        super(context, data, listener);
    }
}
