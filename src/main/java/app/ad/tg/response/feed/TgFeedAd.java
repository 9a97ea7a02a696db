package app.ad.tg.response.feed;

import app.sdk.ads.api.response.nativead.BaseNativeAd;

public class TgFeedAd extends BaseNativeAd {
}
