/*
 * Extends NativeAd2 so callers can reach the wrapped SDK NativeAd.
 */
package app.ad.huichuan.nativead.api;

import com.elravo.api.NativeAd;

import app.ad.core.base.NativeAd2;

public interface NativeAdHolder extends NativeAd2 {
    NativeAd getNativeAd();
}
