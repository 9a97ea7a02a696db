package app.model.feed;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

// 原生/信息流广告
public class FeedItem extends BaseNativeAd {
}
