package ads.sdk.core.provider.toutiao.interstitial;

import app.sdk.ad.platform.toutiao.nativead.NativeAdLoader;

/** Self-rendered interstitial ads of the Toutiao/CSJ network (native ad type 2). */
public class InterstitialAdLoader extends NativeAdLoader {

    @Override
    protected int getNativeAdType() {
        return 2;
    }
}
