package app.ads.meituan.bid.banner;

import app.ad.interstitial.InterstitialAdImpl;

/**
 * 插屏
 */
public class MeituanBannerBid extends InterstitialAdImpl {

}
