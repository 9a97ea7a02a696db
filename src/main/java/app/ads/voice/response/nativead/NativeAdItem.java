package app.ads.voice.response.nativead;

import app.ad.source.api.bridge.nativead.BaseNativeAd;

public class NativeAdItem extends BaseNativeAd {


}
