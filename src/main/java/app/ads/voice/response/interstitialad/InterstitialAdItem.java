/*
 * Empty subclass of DrawAdImpl that inherits all of its behaviour.
 */
package app.ads.voice.response.interstitialad;

import app.ad.source.api.bridge.draw.DrawAdImpl;

public class InterstitialAdItem extends DrawAdImpl {

}
