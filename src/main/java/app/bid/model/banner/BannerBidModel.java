/*
 * Empty subclass; all behaviour comes from InterstitialAdImpl.
 */
package app.bid.model.banner;

import app.ad.interstitial.InterstitialAdImpl;

public class BannerBidModel extends InterstitialAdImpl {
}
