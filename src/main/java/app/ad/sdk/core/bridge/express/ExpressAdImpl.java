package app.ad.sdk.core.bridge.express;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

/**
 * The express (template) ad built from an HTTP API ad response; everything comes from BaseNativeAd.
 */
public class ExpressAdImpl extends BaseNativeAd {
}
