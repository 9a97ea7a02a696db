/*
 * Turns each loaded ad into an express ad built from the inherited tanxc_do field and the ad cast
 * to ITanxSplashAd. Destroying the loader releases nothing.
 */
package app.splash;

import android.content.Context;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.splash.ITanxSplashAd;
import com.alimm.tanx.core.ad.ad.splash.model.ExpressSplashAdModel;
import com.alimm.tanx.core.ad.ad.template.rendering.presenter.IPresenter;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.tanxc_for;
import com.alimm.tanx.core.ad.listener.INewTanxExpressAd;

import template.AdTemplateBase;

public final class SplashAdLoader extends AdTemplateBase {

    public SplashAdLoader(Context context, ExpressSplashAdModel model) {
        super(context, model);
    }

    @Override
    public final INewTanxExpressAd tanxc_do(ITanxAd ad) {
        // Any ad that is not an ITanxSplashAd makes this cast throw ClassCastException.
        return new tanxc_for(tanxc_do, (ITanxSplashAd) ad);
    }

    @Override
    public final IPresenter destroy() {
        // Returns the loader itself without clearing any state.
        return this;
    }
}
