package ad.sdk.core.main.response.feed;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

/**
 * The feed (native) ad of the API ad sources: the shared native ad behaviour of BaseNativeAd.
 * Each source's feed type is this class under its own name.
 */
public class FeedAdImpl extends BaseNativeAd {
}
