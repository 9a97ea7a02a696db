// Stand-in for the Tanx (Alimama) ad SDK: what a splash reports
package com.alimm.tanx.core.ad.ad.template.rendering.splash;

import com.alimm.tanx.core.ad.ITanxAd;

public interface ITanxSplashInteractionListener {
    void onAdShow(ITanxAd ad);

    void onAdClicked(ITanxAd ad);

    /** Skip was pressed. */
    void onAdClosed();

    /** The countdown ran out. */
    void onAdFinish();
}
