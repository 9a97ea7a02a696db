/*
 * Feed ad type reusing FeedAdImpl unchanged, with no members of its own.
 */
package ad.evveza.nativead.typeone;

import ad.sdk.core.main.response.feed.FeedAdImpl;

public class NativeAdTypeOne extends FeedAdImpl {
}
