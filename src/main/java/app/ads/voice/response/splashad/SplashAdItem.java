/*
 * Empty subclass of RewardAdImpl. All of its behaviour comes from the parent.
 */
package app.ads.voice.response.splashad;

import app.ad.reward.RewardAdImpl;

public class SplashAdItem extends RewardAdImpl {


}
