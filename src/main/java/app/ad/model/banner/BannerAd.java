package app.ad.model.banner;

import app.ad.sdk.core.format.natives.BaseNativeAd;

public class BannerAd extends BaseNativeAd {




}
