package app.ad.card;

import com.adsdk.mediation.core.response.display.BaseNativeAd;

/**
 * Native ad type with no behavior of its own beyond BaseNativeAd.
 */
public class CardAdAdapter extends BaseNativeAd {


}
