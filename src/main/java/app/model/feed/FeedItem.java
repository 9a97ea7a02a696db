package app.model.feed;

import com.adsdk.mediation.core.response.display.BaseNativeAd;

// 原生/信息流广告
public class FeedItem extends BaseNativeAd {
}
