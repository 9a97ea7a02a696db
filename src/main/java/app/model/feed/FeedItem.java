package app.model.feed;

import app.reader.ads.sdk.response.nativead.BaseNativeAd;

// 原生/信息流广告
public class FeedItem extends BaseNativeAd {
}
