/*
 * Empty subclass of BaseNativeAd that adds no behavior of its own.
 */
package app.ad.vivo.feed.single;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

public class FeedSingleAdapter extends BaseNativeAd {
}
