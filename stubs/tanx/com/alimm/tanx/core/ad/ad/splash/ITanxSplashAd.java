// Stand-in for the Tanx (Alimama) ad SDK: a splash ad
package com.alimm.tanx.core.ad.ad.splash;

import com.alimm.tanx.core.ad.ITanxAd;

public interface ITanxSplashAd extends ITanxAd {
}
