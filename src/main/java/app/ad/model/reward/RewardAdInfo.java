/*
 * Subclass of SplashAdImpl that adds no members or behaviour.
 */
package app.ad.model.reward;

import app.sdk.ads.api.response.splash.SplashAdImpl;

public class RewardAdInfo extends SplashAdImpl {
}
