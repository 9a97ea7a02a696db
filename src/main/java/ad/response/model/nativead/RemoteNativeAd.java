package ad.response.model.nativead;

import ad.sdk.core.main.response.feed.FeedAdImpl;

/**
 * Native (express and banner) ad of the remote (Huawei) ad API.
 */
public class RemoteNativeAd extends FeedAdImpl {
}
