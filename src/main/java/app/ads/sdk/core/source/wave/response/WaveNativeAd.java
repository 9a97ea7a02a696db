package app.ads.sdk.core.source.wave.response;

import ads.wave.response.ZyghNativeAd;

/** One ad of the Wave (zygh) API's answer, bound as {@link ZyghNativeAd}. */
public class WaveNativeAd extends ZyghNativeAd {
}
