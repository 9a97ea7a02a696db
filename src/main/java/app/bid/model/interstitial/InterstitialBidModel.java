/*
 * Empty subclass; all behaviour comes from TimedAdImpl.
 */
package app.bid.model.interstitial;

import app.ads.api.core.ad.timed.TimedAdImpl;

public class InterstitialBidModel extends TimedAdImpl {
}
