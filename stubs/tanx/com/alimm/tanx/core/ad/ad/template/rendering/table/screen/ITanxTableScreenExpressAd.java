// Stand-in for the Tanx (Alimama) ad SDK: a table-screen (interstitial) express ad
package com.alimm.tanx.core.ad.ad.template.rendering.table.screen;

import android.app.Activity;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.request.TanxError;

public interface ITanxTableScreenExpressAd extends ITanxAd {
    void setOnTableScreenAdListener(OnTableScreenAdListener listener);

    void showAd(Activity activity);

    interface OnTableScreenAdListener {
        void onAdShow(ITanxAd ad);

        void onAdClicked(ITanxAd ad);

        void onAdClose();

        void onError(TanxError error);
    }
}
