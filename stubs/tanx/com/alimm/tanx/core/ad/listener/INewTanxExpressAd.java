// Stand-in for the Tanx (Alimama) ad SDK: an express (template) ad around a loaded ad
package com.alimm.tanx.core.ad.listener;

import com.alimm.tanx.core.ad.ITanxAd;

public interface INewTanxExpressAd {
    ITanxAd getITanxAd();
}
