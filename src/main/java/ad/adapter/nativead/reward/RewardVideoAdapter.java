/*
 * Exposes SplashMixAdRender for SplashAdView data with no overrides; its one constructor forwards
 * the context, ad and splash listener to the superclass.
 */
package ad.adapter.nativead.reward;

import android.content.Context;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class RewardVideoAdapter extends SplashMixAdRender<SplashAdView> {
    public RewardVideoAdapter(Context context, final SplashAdView data, SplashRenderListener listener) {
        super(context, data, listener);
    }
}
