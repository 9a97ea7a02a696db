/*
 * A subclass of BaseNativeAd that adds no fields or methods.
 */
package app.ad.tg.response.feed;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

public class TgFeedAd extends BaseNativeAd {
}
