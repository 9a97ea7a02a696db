// Stand-in for the Tanx (Alimama) ad SDK: the express ad around a splash ad
package com.alimm.tanx.core.ad.ad.template.rendering.splash;

import android.content.Context;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.splash.ITanxSplashAd;
import com.alimm.tanx.core.ad.listener.INewTanxExpressAd;

public class tanxc_for implements INewTanxExpressAd {
    private final Context context;
    private final ITanxSplashAd ad;

    public tanxc_for(Context context, ITanxSplashAd ad) {
        this.context = context;
        this.ad = ad;
    }

    @Override
    public ITanxAd getITanxAd() {
        return ad;
    }
}
