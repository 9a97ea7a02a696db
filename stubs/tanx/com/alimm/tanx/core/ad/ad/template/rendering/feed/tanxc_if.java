// Stand-in for the Tanx (Alimama) ad SDK: the express ad around a feed ad
package com.alimm.tanx.core.ad.ad.template.rendering.feed;

import android.content.Context;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.listener.INewTanxExpressAd;

public class tanxc_if implements INewTanxExpressAd {
    private final Context context;
    private final ITanxFeedAd ad;
    private final Object adLists;

    public tanxc_if(Context context, ITanxFeedAd ad, Object adLists) {
        this.context = context;
        this.ad = ad;
        this.adLists = adLists;
    }

    @Override
    public ITanxAd getITanxAd() {
        return ad;
    }
}
