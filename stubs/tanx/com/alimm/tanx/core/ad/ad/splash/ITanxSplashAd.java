// Stand-in for the Tanx (Alimama) ad SDK: a splash ad
package com.alimm.tanx.core.ad.ad.splash;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashInteractionListener;

public interface ITanxSplashAd extends ITanxAd {
    void setOnSplashAdListener(ITanxSplashInteractionListener listener);

    /** The splash view (Skip button and countdown); it reports to the listener once on screen. */
    View getAdView(Context context);
}
