/*
 * Empty subclass of InterstitialAdImpl that adds no behavior of its own.
 */
package app.ad.vivo.feed.group;

import app.ad.interstitial.InterstitialAdImpl;

public class FeedGroupAdapter extends InterstitialAdImpl {
}
