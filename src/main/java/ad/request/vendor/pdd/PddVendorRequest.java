/*
 * Empty subclass of InterstitialAdImpl; every member comes from the parent class.
 */
package ad.request.vendor.pdd;

import app.ad.interstitial.InterstitialAdImpl;

public class PddVendorRequest extends InterstitialAdImpl {
}
