package ad.response.model.feed;

import app.ad.interstitial.InterstitialAdImpl;

/**
 * Feed ad of the remote (Huawei) ad API, shown as an interstitial.
 */
public class RemoteFeedAd extends InterstitialAdImpl {
}
