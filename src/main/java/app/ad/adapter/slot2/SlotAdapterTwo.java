/*
 * Empty subclass; all interstitial behavior comes from InterstitialAdImpl unchanged.
 */
package app.ad.adapter.slot2;

import app.ad.interstitial.InterstitialAdImpl;

public class SlotAdapterTwo extends InterstitialAdImpl {
}
